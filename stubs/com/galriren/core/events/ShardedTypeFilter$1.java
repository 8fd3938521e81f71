// Stand-in for the set of request kinds that the sharded filter lets through.
package com.galriren.core.events;

import java.util.HashSet;

/**
 * Request kinds listed for the sharded filter: errors and events.
 */
final class ShardedTypeFilter$1 extends HashSet<RequestType> {

  ShardedTypeFilter$1() {
    add(RequestType.ERROR);
    add(RequestType.EVENT);
  }

}
