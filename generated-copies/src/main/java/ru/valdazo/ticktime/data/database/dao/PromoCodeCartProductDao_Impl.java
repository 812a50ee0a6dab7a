/*
 * Stores and reads PromoCodeCartProduct rows in SQLite through Room, with promoCodeId as the key
 * that deletes and updates match on. The constructor builds the insert, delete, update and clear
 * statements once. Each write method passes a Callable to CoroutinesRoom.execute, which runs it
 * inside a transaction and resumes the caller's Continuation with Unit. Both read paths map only
 * the first row of the table to one entity, turning the presentsSets text column into a list
 * through the shared DatabaseConverters and the forDeliveryNoLimit integer into a boolean.
 * fetchPromoCodeAsFlow runs that mapping again each time Room reports a change to the table.
 */
package ru.valdazo.ticktime.data.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import ru.valdazo.ticktime.data.database.DatabaseConverters;
import ru.valdazo.ticktime.data.entity.local.product.cart.PromoCodeCartProduct;

@SuppressWarnings({"unchecked", "deprecation", "CodeBlock2Expr"})
public final class PromoCodeCartProductDao_Impl implements PromoCodeCartProductDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PromoCodeCartProduct> __insertionAdapterOfPromoCodeCartProduct;

  // One converter instance serves insert and update binding and both read paths, so the JSON
  // format written here is the one those reads parse back.
  private final DatabaseConverters __databaseConverters = new DatabaseConverters();

  private final EntityDeletionOrUpdateAdapter<PromoCodeCartProduct> __deletionAdapterOfPromoCodeCartProduct;

  private final EntityDeletionOrUpdateAdapter<PromoCodeCartProduct> __updateAdapterOfPromoCodeCartProduct;

  // SharedSQLiteStatement hands out one compiled statement for reuse, so every acquire must be
  // matched by a release, as clearPromoCode does.
  private final SharedSQLiteStatement __preparedStmtOfClearPromoCode;

  public PromoCodeCartProductDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPromoCodeCartProduct = new EntityInsertionAdapter<PromoCodeCartProduct>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Because of OR REPLACE, inserting an entity whose promoCodeId is already stored replaces
        // that row instead of failing, so insert also works as an upsert. The six placeholders are
        // filled by index in bind below, and that order must stay in line with this column list.
        return "INSERT OR REPLACE INTO `PromoCodeCartProduct` (`promoCodeId`,`promoCodeValueId`,`promoCodeValue`,`discount`,`presentsSets`,`forDeliveryNoLimit`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PromoCodeCartProduct entity) {
        statement.bindLong(1, entity.getPromoCodeId());
        statement.bindLong(2, entity.getPromoCodeValueId());
        statement.bindString(3, entity.getPromoCodeValue());
        statement.bindDouble(4, entity.getDiscount());
        // When the converter returns null, the column gets SQL NULL through bindNull, so
        // bindString is never given null.
        final String _tmp = __databaseConverters.fromPresentsSetsToJson(entity.getPresentsSets());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
        // SQLite has no boolean type, so true is stored as 1 and false as 0. The read side turns
        // any non-zero value back into true.
        final int _tmp_1 = entity.getForDeliveryNoLimit() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
      }
    };
    this.__deletionAdapterOfPromoCodeCartProduct = new EntityDeletionOrUpdateAdapter<PromoCodeCartProduct>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only promoCodeId is compared, so the other fields of the entity passed in have no effect
        // on which row is deleted.
        return "DELETE FROM `PromoCodeCartProduct` WHERE `promoCodeId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PromoCodeCartProduct entity) {
        statement.bindLong(1, entity.getPromoCodeId());
      }
    };
    this.__updateAdapterOfPromoCodeCartProduct = new EntityDeletionOrUpdateAdapter<PromoCodeCartProduct>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint violation stop the statement and throw. Placeholder 7
        // selects the row by its current key.
        return "UPDATE OR ABORT `PromoCodeCartProduct` SET `promoCodeId` = ?,`promoCodeValueId` = ?,`promoCodeValue` = ?,`discount` = ?,`presentsSets` = ?,`forDeliveryNoLimit` = ? WHERE `promoCodeId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PromoCodeCartProduct entity) {
        statement.bindLong(1, entity.getPromoCodeId());
        statement.bindLong(2, entity.getPromoCodeValueId());
        statement.bindString(3, entity.getPromoCodeValue());
        statement.bindDouble(4, entity.getDiscount());
        final String _tmp = __databaseConverters.fromPresentsSetsToJson(entity.getPresentsSets());
        if (_tmp == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, _tmp);
        }
        final int _tmp_1 = entity.getForDeliveryNoLimit() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        // Index 1 and index 7 are both bound to the same id, so this path rewrites the other
        // columns but never moves a row to a new key.
        statement.bindLong(7, entity.getPromoCodeId());
      }
    };
    this.__preparedStmtOfClearPromoCode = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There is no WHERE clause, so this removes every row in the table.
        final String _query = "DELETE FROM PromoCodeCartProduct";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final PromoCodeCartProduct promoCodeCartProduct,
      final Continuation<? super Unit> p1) {
    // The true argument tells Room the work is a transaction, so it runs on Room's transaction
    // executor and does not block the caller.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // endTransaction commits only if setTransactionSuccessful was reached. If insert throws,
        // the change is rolled back and the exception reaches the calling coroutine.
        __db.beginTransaction();
        try {
          __insertionAdapterOfPromoCodeCartProduct.insert(promoCodeCartProduct);
          __db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object removePromoCode(final PromoCodeCartProduct promoCodeCartProduct,
      final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If no stored row has the entity's promoCodeId, nothing is deleted and no error is
          // raised.
          __deletionAdapterOfPromoCodeCartProduct.handle(promoCodeCartProduct);
          __db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object update(final PromoCodeCartProduct[] promoCodeCartProduct,
      final Continuation<? super Unit> p1) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // All elements are updated within one transaction, so an abort on any element also rolls
          // back the earlier ones. An empty array commits with no change.
          __updateAdapterOfPromoCodeCartProduct.handleMultiple(promoCodeCartProduct);
          __db.setTransactionSuccessful();
          return kotlin.Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, p1);
  }

  @Override
  public Object clearPromoCode(final Continuation<? super Unit> p0) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the transaction starts and released in the outer
        // finally, so it goes back to the pool even when beginTransaction or the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfClearPromoCode.acquire();
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return kotlin.Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfClearPromoCode.release(_stmt);
        }
      }
    }, p0);
  }

  @Override
  public Object fetchPromoCode(final Continuation<? super PromoCodeCartProduct> p0) {
    final String _sql = "SELECT * FROM PromoCodeCartProduct";
    // The query takes 0 bind arguments. The cancellation signal lets cancelling the coroutine
    // interrupt a query that is still running.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<PromoCodeCartProduct>() {
      @Override
      @Nullable
      public PromoCodeCartProduct call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indices are looked up by name once, before any row is read. A missing column
          // throws here instead of reading the wrong column.
          final int _cursorIndexOfPromoCodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "promoCodeId");
          final int _cursorIndexOfPromoCodeValueId = CursorUtil.getColumnIndexOrThrow(_cursor, "promoCodeValueId");
          final int _cursorIndexOfPromoCodeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "promoCodeValue");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfPresentsSets = CursorUtil.getColumnIndexOrThrow(_cursor, "presentsSets");
          final int _cursorIndexOfForDeliveryNoLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "forDeliveryNoLimit");
          final PromoCodeCartProduct _result;
          // Only the first row is mapped, and the query has no ORDER BY, so with several rows
          // which one comes back is not fixed. An empty table gives null.
          if (_cursor.moveToFirst()) {
            final long _tmpPromoCodeId;
            _tmpPromoCodeId = _cursor.getLong(_cursorIndexOfPromoCodeId);
            final long _tmpPromoCodeValueId;
            _tmpPromoCodeValueId = _cursor.getLong(_cursorIndexOfPromoCodeValueId);
            final String _tmpPromoCodeValue;
            _tmpPromoCodeValue = _cursor.getString(_cursorIndexOfPromoCodeValue);
            final float _tmpDiscount;
            // The value is written with bindDouble but read with getFloat, to match the float the
            // constructor takes.
            _tmpDiscount = _cursor.getFloat(_cursorIndexOfDiscount);
            final List<PromoCodeCartProduct.PresentsSet> _tmpPresentsSets;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPresentsSets)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPresentsSets);
            }
            // If the converter returns null, for example for a NULL column, the entity's list
            // field would be null, so the read throws IllegalStateException instead of building
            // it.
            _tmpPresentsSets = __databaseConverters.fromJsonStringToPresentsSets(_tmp);
            if (_tmpPresentsSets == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<ru.valdazo.ticktime.data.entity.local.product.cart.PromoCodeCartProduct.PresentsSet>', but it was NULL.");
            }
            final boolean _tmpForDeliveryNoLimit;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfForDeliveryNoLimit);
            _tmpForDeliveryNoLimit = _tmp_1 != 0;
            _result = new PromoCodeCartProduct(_tmpPromoCodeId,_tmpPromoCodeValueId,_tmpPromoCodeValue,_tmpDiscount,_tmpPresentsSets,_tmpForDeliveryNoLimit);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // This query object serves a single run, so it is released as soon as the cursor is
          // closed.
          _statement.release();
        }
      }
    }, p0);
  }

  @Override
  public Flow<PromoCodeCartProduct> fetchPromoCodeAsFlow() {
    final String _sql = "SELECT * FROM PromoCodeCartProduct";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array subscribes the Flow to Room's invalidation tracking. Each insert,
    // update, delete or clear on PromoCodeCartProduct runs the callable again and emits the new
    // result, including null once the table is empty.
    return CoroutinesRoom.createFlow(__db, false, new String[]{"PromoCodeCartProduct"}, new Callable<PromoCodeCartProduct>() {
      @Override
      @Nullable
      public PromoCodeCartProduct call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPromoCodeId = CursorUtil.getColumnIndexOrThrow(_cursor, "promoCodeId");
          final int _cursorIndexOfPromoCodeValueId = CursorUtil.getColumnIndexOrThrow(_cursor, "promoCodeValueId");
          final int _cursorIndexOfPromoCodeValue = CursorUtil.getColumnIndexOrThrow(_cursor, "promoCodeValue");
          final int _cursorIndexOfDiscount = CursorUtil.getColumnIndexOrThrow(_cursor, "discount");
          final int _cursorIndexOfPresentsSets = CursorUtil.getColumnIndexOrThrow(_cursor, "presentsSets");
          final int _cursorIndexOfForDeliveryNoLimit = CursorUtil.getColumnIndexOrThrow(_cursor, "forDeliveryNoLimit");
          final PromoCodeCartProduct _result;
          // The mapping matches fetchPromoCode step for step, so both read paths build the same
          // entity from the same row.
          if (_cursor.moveToFirst()) {
            final long _tmpPromoCodeId;
            _tmpPromoCodeId = _cursor.getLong(_cursorIndexOfPromoCodeId);
            final long _tmpPromoCodeValueId;
            _tmpPromoCodeValueId = _cursor.getLong(_cursorIndexOfPromoCodeValueId);
            final String _tmpPromoCodeValue;
            _tmpPromoCodeValue = _cursor.getString(_cursorIndexOfPromoCodeValue);
            final float _tmpDiscount;
            _tmpDiscount = _cursor.getFloat(_cursorIndexOfDiscount);
            final List<PromoCodeCartProduct.PresentsSet> _tmpPresentsSets;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfPresentsSets)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfPresentsSets);
            }
            _tmpPresentsSets = __databaseConverters.fromJsonStringToPresentsSets(_tmp);
            if (_tmpPresentsSets == null) {
              throw new IllegalStateException("Expected NON-NULL 'java.util.List<ru.valdazo.ticktime.data.entity.local.product.cart.PromoCodeCartProduct.PresentsSet>', but it was NULL.");
            }
            final boolean _tmpForDeliveryNoLimit;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfForDeliveryNoLimit);
            _tmpForDeliveryNoLimit = _tmp_1 != 0;
            _result = new PromoCodeCartProduct(_tmpPromoCodeId,_tmpPromoCodeValueId,_tmpPromoCodeValue,_tmpDiscount,_tmpPresentsSets,_tmpForDeliveryNoLimit);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed here, because the same query object is run again on every
          // emission.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is released only when this callable is finalized, since the Flow may run it
        // any number of times before then.
        _statement.release();
      }
    });
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Room is given no converter classes to supply, because this class creates its own
    // DatabaseConverters instance in the field above.
    return Collections.emptyList();
  }
}
