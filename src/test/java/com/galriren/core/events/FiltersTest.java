package com.galriren.core.events;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The reporting filters' rules. */
public class FiltersTest {

  @Test
  public void rejectAllRefusesAndShardedAcceptsListedTokenlessOutsideShardZero() {
    assertFalse(new RejectAllFilter().accept(new Request(RequestType.EVENT, null, "a")));
    // "a".hashCode() is 97, "b" 98: with two shards "a" falls outside shard 0, "b" in it
    ShardedTypeFilter filter = new ShardedTypeFilter(2);
    assertTrue(filter.accept(new Request(RequestType.EVENT, null, "a")));
    assertFalse(filter.accept(new Request(RequestType.EVENT, "token", "a")));
    assertFalse(filter.accept(new Request(RequestType.CRASH, null, "a")));
    assertFalse(filter.accept(new Request(RequestType.EVENT, null, "b")));
  }
}
