/*
 * Accepts only error or event requests without a token whose device hash falls outside shard zero.
 */
package com.galriren.core.events;

import java.util.HashSet;
import java.util.Set;

final class ShardedTypeFilter
  implements EventFilter
{
  static final Set<RequestType> allowedTypes = new HashSet<RequestType>() {
    {
      add(RequestType.ERROR);
      add(RequestType.EVENT);
    }
  };
  final int shardCount;

  public ShardedTypeFilter(int shardCount)
  {
    this.shardCount = shardCount;
  }

  @Override
  public final boolean accept(Request request)
  {
    // both conditions are always evaluated
    boolean typeAllowed = allowedTypes.contains(request.type) && request.metadata.token == null;
    // With shardCount 4, hashCode 10 gives 2 and is accepted, while hashCode -8 gives 0 and is
    // rejected; a shardCount of zero throws ArithmeticException.
    boolean outsideShard = Math.abs(request.metadata.deviceId.hashCode() % this.shardCount) != 0;
    return typeAllowed && outsideShard;
  }
}
