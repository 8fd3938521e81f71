package com.jalbenor.dictionary.api;

import com.stanfy.enroscar.c.h;
import com.stanfy.enroscar.rest.ContentHandler;
import com.stanfy.gsonxml.GsonXml;
import com.stanfy.gsonxml.GsonXmlBuilder;
import com.stanfy.gsonxml.XmlParserCreator;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Default content handler: reads an XML response body into the model type through Gson
 * mappings, element names being field names.
 */
@h(a = "MWGsonContentHandler")
public class MWGsonContentHandler implements ContentHandler {

  /** Parser creator. */
  private static final XmlParserCreator PARSER_CREATOR = new XmlParserCreator() {
    @Override
    public XmlPullParser createParser() {
      try {
        // Not namespace aware, so a prefixed element (atom:link) keeps its prefix and does not
        // fill the field of a plain one (link).
        return XmlPullParserFactory.newInstance().newPullParser();
      } catch (final XmlPullParserException e) {
        throw new IllegalStateException(e);
      }
    }
  };

  /** XML reader: the root element is the model, repeated elements fill list fields. */
  private final GsonXml gsonXml = new GsonXmlBuilder()
      .setXmlParserCreator(PARSER_CREATOR)
      .setSameNameLists(true)
      .create();

  @Override
  public Object getModel(final InputStream body, final Class<?> modelType) throws IOException {
    return gsonXml.fromXml(new InputStreamReader(body, "UTF-8"), modelType);
  }

}
