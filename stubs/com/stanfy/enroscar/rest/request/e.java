// Stands in for the Enroscar framework (request builder).
package com.stanfy.enroscar.rest.request;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.Log;

import com.stanfy.enroscar.c.c;
import com.stanfy.enroscar.d.a.i;
import com.stanfy.enroscar.rest.ContentAnalyzer;
import com.stanfy.enroscar.rest.ContentHandler;
import com.stanfy.enroscar.rest.d;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Builds a loader that GETs the target URL, reads the body with the default content handler bean
 * and finishes the model with the named content analyzer bean.
 * @param <T> model type
 */
public class e<T> {

  private static final String TAG = "RequestBuilder";

  private final Context context;
  private Class<?> modelType;
  private String analyzerName;
  private String targetUrl;

  /** @param context context */
  public e(final Context context) {
    this.context = context;
  }

  /** @return this builder, reading the model as that class */
  public e<T> setModelType(final Class<?> type) {
    modelType = type;
    return this;
  }

  /** @return this builder, finishing the model with the analyzer bean of that name */
  public e<T> defineContentAnalyzer(final String name) {
    analyzerName = name;
    return this;
  }

  /** @return this builder, requesting that URL */
  public e<T> setTargetUrl(final String url) {
    targetUrl = url;
    return this;
  }

  /**
   * @return a loader delivering the model in field c, or on failure a null model and the error in
   *     field b
   */
  public Loader<i<T>> getLoader() {
    return new RequestLoader<T>(context, targetUrl, modelType, analyzerName);
  }

  /** Runs one request off the main thread and keeps its result. */
  private static final class RequestLoader<T> extends AsyncTaskLoader<i<T>> {

    private final String url;
    private final Class<?> modelType;
    private final String analyzerName;
    private i<T> data;

    RequestLoader(final Context context, final String url, final Class<?> modelType, final String analyzerName) {
      super(context);
      this.url = url;
      this.modelType = modelType;
      this.analyzerName = analyzerName;
    }

    @SuppressWarnings("unchecked")
    @Override
    public i<T> loadInBackground() {
      final i<T> result = new i<T>();
      final c beans = c.b(getContext()).b;
      final d config = beans.a("enroscar.RemoteServerApiConfiguration", d.class);
      HttpURLConnection connection = null;
      try {
        if (config.isDebugRest()) {
          Log.d(TAG, "GET " + url);
        }
        connection = (HttpURLConnection) new URL(url).openConnection();
        final int code = connection.getResponseCode();
        if (code < 200 || code >= 300) {
          throw new IOException("HTTP " + code + " for " + url);
        }
        final ContentHandler handler = beans.a(config.getDefaultContentHandlerName(), ContentHandler.class);
        Object model;
        final InputStream body = connection.getInputStream();
        try {
          model = handler.getModel(body, modelType);
        } finally {
          body.close();
        }
        if (analyzerName != null) {
          model = beans.a(analyzerName, ContentAnalyzer.class).analyze(model);
        }
        if (config.isDebugRestResponse()) {
          Log.d(TAG, "Model from " + url + ": " + model);
        }
        result.c = (T) model;
      } catch (final Exception e) {
        Log.w(TAG, "Request to " + url + " failed", e);
        result.c = null;
        result.b = e.getMessage() != null ? e.getMessage() : e.toString();
      } finally {
        if (connection != null) {
          connection.disconnect();
        }
      }
      return result;
    }

    @Override
    public void deliverResult(final i<T> result) {
      if (isReset()) {
        return;
      }
      data = result;
      if (isStarted()) {
        super.deliverResult(result);
      }
    }

    @Override
    protected void onStartLoading() {
      if (data != null) {
        deliverResult(data);
      } else {
        forceLoad();
      }
    }

    @Override
    protected void onStopLoading() {
      cancelLoad();
    }

    @Override
    protected void onReset() {
      onStopLoading();
      data = null;
    }

  }

}
