/*
 * Lets xUtils store HttpHandler.State fields as INTEGER columns. Writing stores state.value(), and
 * reading a cursor maps the integer back with State.valueOf(int). The text path resolves the value
 * with State.valueOf(String), which matches constant names, and maps null to null.
 */
package com.cyronor.tv.download;

import android.database.Cursor;

import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.http.HttpHandler;

class DownloadStateConverter
  implements ColumnConverter<HttpHandler.State>
{
  final DownloadManager manager;
  
  DownloadStateConverter(DownloadManager manager)
  {
    this.manager = manager;
  }
  
  public Object fieldValue2ColumnValue(HttpHandler.State state)
  {
    return toColumnValue(state);
  }
  
  public ColumnDbType getColumnDbType()
  {
    return ColumnDbType.INTEGER;
  }
  
  public HttpHandler.State getFieldValue(Cursor cursor, int index)
  {
    return readState(cursor, index);
  }
  
  public HttpHandler.State getFieldValue(String value)
  {
    return parseState(value);
  }
  
  public HttpHandler.State parseState(String value)
  {
    return value == null ? null : HttpHandler.State.valueOf(value);
  }
  
  public HttpHandler.State readState(Cursor cursor, int index)
  {
    return HttpHandler.State.valueOf(cursor.getInt(index));
  }
  
  public Object toColumnValue(HttpHandler.State state)
  {
    return Integer.valueOf(state.value());
  }
}
