/*
 * Reads carrier cell rows from the database passed in. Both queries acquire a pooled
 * RoomSQLiteQuery, run it through DBUtil and map each row with __entityCursorConverter. The
 * finally blocks close the cursor and release the statement even when mapping throws. Each query
 * first asserts that it is not inside a suspending transaction.
 */
package com.zalrobex.sdk.stats.repository.carrier.database.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;

import com.zalrobex.sdk.stats.repository.carrier.database.entity.CarrierCellInfoEntity;
import com.zalrobex.sdk.stats.repository.database.converter.CellTypeStatConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only queries on the carrier cell table, in the form Room generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CarrierCellDao_Impl implements CarrierCellDao {
  private final RoomDatabase __db;

  private final CellTypeStatConverter __cellTypeStatConverter = new CellTypeStatConverter();

  public CarrierCellDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  @Override
  public CarrierCellInfoEntity getFirst() {
    // There is no ORDER BY, so the row returned is whichever one SQLite reads first; an empty
    // table gives null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM cell limit 1", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? __entityCursorConverter(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<CarrierCellInfoEntity> getByCellIdNonEncripted(final List<String> cellIdNonEncriptedList) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM cell WHERE cell_id IN(");
    final int _inputSize = cellIdNonEncriptedList.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
    // Bind indices start at 1, in list order.
    int _argIndex = 1;
    for (String _item : cellIdNonEncriptedList) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Sized to the row count, so the list never has to grow.
      final List<CarrierCellInfoEntity> _result = new ArrayList<CarrierCellInfoEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Looks each column up by name through the entity's Field constants, so a missing column throws.
  // The cell type text goes through CellTypeStatConverter. _id is not read, so the returned
  // entities keep their default id.
  private CarrierCellInfoEntity __entityCursorConverter(Cursor cursor) {
    final CarrierCellInfoEntity _item = new CarrierCellInfoEntity();
    _item.setLocalCellNonEncrypted(cursor.getString(cursor.getColumnIndexOrThrow(CarrierCellInfoEntity.Field.CELL_NONENCRIPTED)));
    _item.setLocalLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow(CarrierCellInfoEntity.Field.LATITUDE)));
    _item.setLocalLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow(CarrierCellInfoEntity.Field.LONGITUDE)));
    _item.setLocalAzimuth(cursor.getInt(cursor.getColumnIndexOrThrow(CarrierCellInfoEntity.Field.AZIMUTH)));
    _item.setLocalCellType(__cellTypeStatConverter.to(cursor.getString(cursor.getColumnIndexOrThrow(CarrierCellInfoEntity.Field.TYPE))));
    return _item;
  }
}
