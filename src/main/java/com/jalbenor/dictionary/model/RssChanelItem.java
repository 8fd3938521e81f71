package com.jalbenor.dictionary.model;

import com.stanfy.enroscar.c.h;
import com.stanfy.enroscar.rest.ContentAnalyzer;

import java.util.List;

/**
 * RSS 2.0 element read from the word of the day feed: the document (its channel), the channel
 * (its items) or an item (the day's word). Fields are named after the feed's elements.
 */
public class RssChanelItem {

  /** Channel of the document. */
  RssChanelItem channel;

  /** Items of the channel, newest first. */
  List<RssChanelItem> item;

  /** Title: the word of an item. */
  String title;

  /** Link to the page. */
  String link;

  /** Description (HTML). */
  String description;

  /** Publication date as the feed gives it. */
  String pubDate;

  /** @return title */
  public String getTitle() {
    return title;
  }

  /** @return link */
  public String getLink() {
    return link;
  }

  /** @return description (HTML) */
  public String getDescription() {
    return description;
  }

  /** @return publication date */
  public String getPubDate() {
    return pubDate;
  }

  /**
   * Content analyzer that turns the parsed feed into the day's item: the channel's first one.
   */
  @h(a = "RssAnalyzer")
  public static class RssAnalyzer implements ContentAnalyzer {

    @Override
    public Object analyze(final Object model) {
      final RssChanelItem feed = (RssChanelItem) model;
      // A feed without a channel or items has no word of the day.
      if (feed == null || feed.channel == null || feed.channel.item == null || feed.channel.item.isEmpty()) {
        return null;
      }
      return feed.channel.item.get(0);
    }

  }

}
