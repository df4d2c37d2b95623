package com.cyronor.tv.download;

import android.database.Cursor;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.http.HttpHandler;

/**
 * Stores HttpHandler.State as its integer value in an INTEGER column, which the numeric state
 * filter in DownloadManager relies on.
 */
class DownloadStateConverter
  implements ColumnConverter<HttpHandler.State>
{
  final DownloadManager manager;
  
  DownloadStateConverter(DownloadManager paramDownloadManager)
  {
    this.manager = paramDownloadManager;
  }
  
  public Object fieldValue2ColumnValue(HttpHandler.State paramState)
  {
    return toColumnValue(paramState);
  }
  
  public ColumnDbType getColumnDbType()
  {
    return ColumnDbType.INTEGER;
  }
  
  public HttpHandler.State getFieldValue(Cursor paramCursor, int paramInt)
  {
    return readState(paramCursor, paramInt);
  }
  
  public HttpHandler.State getFieldValue(String paramString)
  {
    return parseState(paramString);
  }
  
  public HttpHandler.State parseState(String paramString)
  {
    // A null string gives null; a string that is not a constant name throws
    // IllegalArgumentException.
    return paramString == null ? null : HttpHandler.State.valueOf(paramString);
  }
  
  public HttpHandler.State readState(Cursor paramCursor, int paramInt)
  {
    return HttpHandler.State.valueOf(paramCursor.getInt(paramInt));
  }
  
  public Object toColumnValue(HttpHandler.State paramState)
  {
    // A null state throws NullPointerException here.
    return Integer.valueOf(paramState.value());
  }
}
