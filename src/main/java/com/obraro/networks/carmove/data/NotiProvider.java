/*
 * Serves a SQLite database of four tables through Android's ContentProvider interface under one
 * authority; each table has an autoincrement _id, an integer date column and text fields. A static
 * UriMatcher sorts every incoming URI into a whole-table code or a single-row code (table name
 * plus a numeric id). Insert, query, update and delete switch on that code to pick the table and,
 * for single-row URIs, add an _id condition. A nested SQLiteOpenHelper builds the schema and
 * rebuilds it on upgrade; it is stored by onCreate, so every other operation depends on onCreate
 * having run first. Writes notify the ContentResolver, and table cursors are registered for change
 * notification so observers can requery, while a separate joingroup URI runs caller-supplied SQL
 * as is.
 */
package com.obraro.networks.carmove.data;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance serves every table; the only per-instance state is the open helper, and the rest is
 * static routing data or constants shared by all calls.
 */
public class NotiProvider extends ContentProvider {
    private static final String TAG = "carmove.NotiProvider";
    /**
     * Must match the authority this provider is registered under, since every URI constant and
     * every matcher pattern below is built from it.
     */
    public static final String AUTHORITY = "com.obraro.networks.carmove.provider.Notis";

    public static final String TABLE_PRD = "tb_prd";
    public static final String TABLE_BIZ = "tb_biz";
    public static final String TABLE_WHSA = "tb_whsa";
    public static final String TABLE_KEY_MAN = "tb_biz_key_man";
    public static final Uri PRD_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_PRD);
    public static final Uri BIZ_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_BIZ);
    public static final Uri WHSA_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_WHSA);
    public static final Uri KEY_MAN_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_KEY_MAN);
    /**
     * A virtual path under the product table rather than a real table; query hands it to a raw SQL
     * path instead of the query builder.
     */
    public static final Uri JOIN_GROUP_URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_PRD + "/joingroup");

    /**
     * Built once in the static block and only read afterwards, so all threads calling into the
     * provider share it.
     */
    private static final UriMatcher URI_MATCHER;
    // URI_MATCHER에 매칭될 값 지정
    private static final int MSG_PRD = 1;
    private static final int MSG_PRD_ID = 2;
    private static final int MSG_BIZ = 3;
    private static final int MSG_BIZ_ID = 4;
    private static final int MSG_WHSA = 5;
    private static final int MSG_WHSA_ID = 6;
    private static final int MSG_KEY_MAN = 7;
    private static final int MSG_KEY_MAN_ID = 8;
    /**
     * Matched only by query and getType; insert, update and delete treat it as an unknown URI and
     * throw.
     */
    private static final int MESSAGE_GROUP = 9;


    static {
        // NO_MATCH is returned for any URI not added below, including the bare authority, and
        // falls through to the default branch of each switch.
        URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
        URI_MATCHER.addURI(AUTHORITY, TABLE_PRD, MSG_PRD);
        // The # wildcard matches only a numeric segment, so a URI such as tb_prd/abc gets NO_MATCH
        // and is rejected instead of being pasted into SQL as an id.
        URI_MATCHER.addURI(AUTHORITY, TABLE_PRD + "/#", MSG_PRD_ID);
        URI_MATCHER.addURI(AUTHORITY, TABLE_BIZ, MSG_BIZ);
        URI_MATCHER.addURI(AUTHORITY, TABLE_BIZ + "/#", MSG_BIZ_ID);
        URI_MATCHER.addURI(AUTHORITY, TABLE_WHSA, MSG_WHSA);
        URI_MATCHER.addURI(AUTHORITY, TABLE_WHSA + "/#", MSG_WHSA_ID);
        URI_MATCHER.addURI(AUTHORITY, TABLE_KEY_MAN, MSG_KEY_MAN);
        URI_MATCHER.addURI(AUTHORITY, TABLE_KEY_MAN + "/#", MSG_KEY_MAN_ID);
        // Both this pattern and the single-row pattern for the product table have two segments,
        // but joingroup is not numeric, so the two never collide.
        URI_MATCHER.addURI(AUTHORITY, TABLE_PRD + "/joingroup", MESSAGE_GROUP);
    }

    /**
     * Creates the database file on first open and owns schema changes; the provider reaches the
     * database only through getWritableDatabase and getReadableDatabase on this helper.
     */
    private static class DatabaseHelper extends SQLiteOpenHelper {
        private static final String DATABASE_NAME = "carmove.db";
        /**
         * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open of an
         * existing database, and under the rule below that discards all stored rows.
         */
        private static final int DATABASE_VERSION = 1;

        public DatabaseHelper(Context context) {
            // 버전 정보를 이용하여 DB를 업데이트 수행
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }


        @Override
        public void onCreate(SQLiteDatabase db) {
            // Each table gets an INTEGER PRIMARY KEY AUTOINCREMENT _id, so row ids are never
            // reused after deletes; those ids are the numbers that single-row URIs carry.
            db.execSQL("CREATE TABLE " + TABLE_PRD + " ("
                    + PrdConstants._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + PrdConstants.DATE + " INTEGER,"
                    + PrdConstants.TAG_ENTPR_NO + " TEXT,"
                    + PrdConstants.TAG_PRD_NO + " TEXT,"
                    + PrdConstants.TAG_PRD_NM + " TEXT"
                    + ");");

            // Every column except _id and date is declared TEXT, so numbers such as phone or
            // registration numbers are kept as strings and compare as strings in selections.
            db.execSQL("CREATE TABLE " + TABLE_BIZ + " ("
                    + BizConstants._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + BizConstants.DATE + " INTEGER,"
                    + BizConstants.BIZ_NO + " TEXT,"
                    + BizConstants.BIZ_NM + " TEXT,"
                    + BizConstants.TEL_NO + " TEXT,"
                    + BizConstants.BIZ_BIZER_NO + " TEXT,"
                    + BizConstants.RPSER_NM + " TEXT,"
                    + BizConstants.BIZ_ADDR + " TEXT,"
                    + BizConstants.AR_ID + " TEXT,"
                    + BizConstants.AR_NM + " TEXT,"
                    + BizConstants.EMP_NO + " TEXT"
                    + ");");

            db.execSQL("CREATE TABLE " + TABLE_WHSA + " ("
                    + WhsaConstants._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + WhsaConstants.DATE + " INTEGER,"
                    + WhsaConstants.WHSA_NO + " TEXT,"
                    + WhsaConstants.BIZ_NO + " TEXT,"
                    + WhsaConstants.WHSA_NM + " TEXT,"
                    + WhsaConstants.WHSA_BIZER_NO + " TEXT,"
                    + WhsaConstants.TEL_NO + " TEXT"
                    + ");");

            // The business-number and business-name columns are copied into this table as plain
            // text; no foreign key ties them to the business table, so deletes do not cascade.
            db.execSQL("CREATE TABLE " + TABLE_KEY_MAN + " ("
                    + KeyManConstants._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + KeyManConstants.DATE + " INTEGER,"
                    + KeyManConstants.BIZ_KEY_MAN_ID + " TEXT,"
                    + KeyManConstants.KEY_MAN_NM + " TEXT,"
                    + KeyManConstants.BIZ_NO + " TEXT,"
                    + KeyManConstants.BIZ_NM + " TEXT,"
                    + KeyManConstants.RCPENT + " TEXT,"
                    + KeyManConstants.RCP_TYP_CD + " TEXT,"
                    + KeyManConstants.RCP_TYP_CD_NM + " TEXT,"
                    + KeyManConstants.BN_TYP_CD + " TEXT,"
                    + KeyManConstants.BN_TYP_CD_NM + " TEXT,"
                    + KeyManConstants.ACN_NO + " TEXT,"
                    + KeyManConstants.MBL_NO + " TEXT"
                    + ");");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // DB 버전 정보에 의해 DB 업데이트 정보 처리
            infoLog("onUpgrade: from " + oldVersion + " to " + newVersion);
            // The switch branches only on the old version; newVersion is logged but plays no part
            // in the choice.
            int version = oldVersion;

            switch (version) {
                // An old version of 0 leaves the database untouched, so no tables exist after this
                // call on that path.
                case 0:
                    break;
                // Any other old version, e.g. moving from 1 to 2, takes this path: all four tables
                // are dropped and rebuilt empty, so existing rows are lost.
                default:
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRD);
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE_BIZ);
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE_WHSA);
                    db.execSQL("DROP TABLE IF EXISTS " + TABLE_KEY_MAN);
                    // Reuses the same schema as a fresh install, so the rebuilt layout always
                    // matches the current onCreate.
                    onCreate(db);
                    break;
            }
        }
    }

    /**
     * Set in onCreate and read by every data method; it is null until the provider is created.
     */
    private SQLiteOpenHelper mOpenHelper;

    @Override
    public int delete(Uri url, String where, String[] whereArgs) {
        // The writable database is opened before the URI is checked, so an unknown URI still opens
        // the database before the exception is thrown.
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        int count;
        // 입력된 URI를 분석하여 삭제 작업 수행
        switch (URI_MATCHER.match(url)) {
            case MSG_PRD:

                count = db.delete(TABLE_PRD, where, whereArgs);
                break;

            case MSG_PRD_ID:
                // Segment 0 is the table name and segment 1 is the id, already known to be numeric
                // from the # pattern.
                String segment = url.getPathSegments().get(1);

                // The id condition is always kept and any caller filter is ANDed in parentheses,
                // e.g. id 5 with where "date < ?" becomes "_id=5 AND (date < ?)", so a caller's OR
                // cannot widen the delete past that row.
                if (TextUtils.isEmpty(where)) {
                    where = PrdConstants._ID + "=" + segment;
                } else {
                    where = PrdConstants._ID + "=" + segment + " AND (" + where + ")";
                }
                // SQLiteDatabase.delete with a null or empty where removes every row of the table,
                // which is what the whole-table branches do when the caller passes no filter.
                count = db.delete(TABLE_PRD, where, whereArgs);
                break;
            case MSG_BIZ:
                count = db.delete(TABLE_BIZ, where, whereArgs);
                break;

            case MSG_BIZ_ID:
                segment = url.getPathSegments().get(1);

                if (TextUtils.isEmpty(where)) {
                    where = BizConstants._ID + "=" + segment;
                } else {
                    where = BizConstants._ID + "=" + segment + " AND (" + where + ")";
                }
                count = db.delete(TABLE_BIZ, where, whereArgs);
                break;
            case MSG_WHSA:
                count = db.delete(TABLE_WHSA, where, whereArgs);
                break;

            case MSG_WHSA_ID:
                segment = url.getPathSegments().get(1);

                if (TextUtils.isEmpty(where)) {
                    where = WhsaConstants._ID + "=" + segment;
                } else {
                    where = WhsaConstants._ID + "=" + segment + " AND (" + where + ")";
                }
                count = db.delete(TABLE_WHSA, where, whereArgs);
                break;
            case MSG_KEY_MAN:
                count = db.delete(TABLE_KEY_MAN, where, whereArgs);
                break;

            case MSG_KEY_MAN_ID:
                segment = url.getPathSegments().get(1);

                // BaseColumns._ID is the same "_id" string for every constants class, so this
                // condition targets the contact table's own _id column.
                if (TextUtils.isEmpty(where)) {
                    where = WhsaConstants._ID + "=" + segment;
                } else {
                    where = WhsaConstants._ID + "=" + segment + " AND (" + where + ")";
                }
                count = db.delete(TABLE_KEY_MAN, where, whereArgs);
                break;

            // Only the eight table and single-row codes can be deleted; joingroup and unmatched
            // URIs end here.
            default:
                throw new IllegalArgumentException("Cannot delete from URL: " + url);
        }
        // Notifies on the URI the caller passed, even when count is 0, so observers of that URI
        // are told about every successful delete call.
        getContext().getContentResolver().notifyChange(url, null);
        return count;
    }

    @Override
    public String getType(Uri url) {
        // The returned MIME types are the dir or item strings from the constants classes, chosen
        // by whether the URI names a whole table or one row.
        int match = URI_MATCHER.match(url);
        switch (match) {
            case MSG_PRD:
                return PrdConstants.CONTENT_TYPE;
            case MSG_PRD_ID:
                return PrdConstants.CONTENT_ITEM_TYPE;
            case MSG_BIZ:
                return BizConstants.CONTENT_TYPE;
            case MSG_BIZ_ID:
                return BizConstants.CONTENT_ITEM_TYPE;
            case MSG_WHSA:
                return WhsaConstants.CONTENT_TYPE;
            case MSG_WHSA_ID:
                return WhsaConstants.CONTENT_ITEM_TYPE;
            case MSG_KEY_MAN:
                return KeyManConstants.CONTENT_TYPE;
            case MSG_KEY_MAN_ID:
                return KeyManConstants.CONTENT_ITEM_TYPE;
            // The joingroup URI reports the product table's directory type, since its raw query
            // can return many rows.
            case MESSAGE_GROUP:
                return PrdConstants.CONTENT_TYPE;
            default:
                throw new IllegalArgumentException("Unknown URL");
        }
    }

    @Override
    public Uri insert(Uri url, ContentValues initialValues) {
        // 입력되는 데이터에 대한 유효성 확인
        if (URI_MATCHER.match(url) == MSG_BIZ) {
            // Whole-table URIs for the business, warehouse and contact tables go to their own
            // insert methods; the product table is handled inline below, and any single-row or
            // joingroup URI is rejected at the end.
            return insertBizTb(initialValues);
        } else if (URI_MATCHER.match(url) == MSG_WHSA) {
            return insertWhsaTb(initialValues);
        } else if (URI_MATCHER.match(url) == MSG_KEY_MAN) {
            return insertKeyManTb(initialValues);
        } else if (URI_MATCHER.match(url) == MSG_PRD) {
            ContentValues values;
            // The caller's values are copied, and null is treated as an empty set, so the
            // required-column check never dereferences null.
            if (initialValues != null) {
                values = new ContentValues(initialValues);
            } else {
                values = new ContentValues();
            }

            // For the product table the product number is the only required key; e.g. values
            // holding just tag_prd_nm fail here with "Missing column: tag_prd_no" before the
            // database is opened.
            List<String> list = PrdConstants.getRequiredColumns();
            for (String s : list) {
                if (values.containsKey(s) == false) {
                    throw new IllegalArgumentException("Missing column: " + s);
                }
            }
            SQLiteDatabase db = mOpenHelper.getWritableDatabase();
            // The date column is passed as the null-column hack, which lets SQLite insert a row
            // even when values is empty; here the required-column check means values always holds
            // at least one key.
            long rowId = db.insert(TABLE_PRD, PrdConstants.DATE, values);
            // SQLiteDatabase.insert reports failure as -1 rather than throwing, so a negative id
            // is turned into an SQLException here.
            if (rowId < 0) {
                throw new SQLException("Failed to insert row into " + url);
            }
            Uri retUri = ContentUris.withAppendedId(PRD_URI, rowId);
            // Notification goes to the new row's URI; observers registered on the table URI with
            // descendant notification also receive it.
            getContext().getContentResolver().notifyChange(retUri, null);
            return retUri;
        } else {
            throw new IllegalArgumentException("Cannot insert into URL: " + url);
        }
    }

    /**
     * Follows the same copy, check, insert and notify steps as the product branch, but takes its
     * required columns from the business constants class.
     */
    public Uri insertBizTb(ContentValues initialValues) {
        ContentValues values;
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        // This list is empty, so the loop never throws and the business table accepts any set of
        // columns, including none.
        List<String> list = BizConstants.getTitleColumns();
        for (String s : list) {
            if (values.containsKey(s) == false) {
                throw new IllegalArgumentException("Missing column: " + s);
            }
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        // With an empty values set, date is the column written as NULL so that the insert still
        // produces a row with a fresh _id.
        long rowId = db.insert(TABLE_BIZ, BizConstants.DATE, values);
        if (rowId < 0) {
            throw new SQLException("Failed to insert row into ");
        }
        Uri retUri = ContentUris.withAppendedId(BIZ_URI, rowId);
        getContext().getContentResolver().notifyChange(retUri, null);
        return retUri;
    }

    /**
     * Same steps as the business insert, applied to the warehouse table and its URI.
     */
    public Uri insertWhsaTb(ContentValues initialValues) {
        ContentValues values;
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        // An empty list is returned here, so no warehouse column is required.
        List<String> list = WhsaConstants.getTitleColumns();
        for (String s : list) {
            if (values.containsKey(s) == false) {
                throw new IllegalArgumentException("Missing column: " + s);
            }
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        long rowId = db.insert(TABLE_WHSA, WhsaConstants.DATE, values);
        if (rowId < 0) {
            throw new SQLException("Failed to insert row into ");
        }
        Uri retUri = ContentUris.withAppendedId(WHSA_URI, rowId);
        getContext().getContentResolver().notifyChange(retUri, null);
        return retUri;
    }

    /**
     * Same steps as the business insert, applied to the contact table and its URI.
     */
    public Uri insertKeyManTb(ContentValues initialValues) {
        ContentValues values;
        if (initialValues != null) {
            values = new ContentValues(initialValues);
        } else {
            values = new ContentValues();
        }
        // This list is also empty, so no contact column is required on insert.
        List<String> list = KeyManConstants.getTitleColumns();
        for (String s : list) {
            if (values.containsKey(s) == false) {
                throw new IllegalArgumentException("Missing column: " + s);
            }
        }

        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        long rowId = db.insert(TABLE_KEY_MAN, KeyManConstants.DATE, values);
        if (rowId < 0) {
            throw new SQLException("Failed to insert row into ");
        }
        Uri retUri = ContentUris.withAppendedId(KEY_MAN_URI, rowId);
        getContext().getContentResolver().notifyChange(retUri, null);
        return retUri;
    }

    @Override
    public boolean onCreate() {
        // Only builds the helper; the database file is not opened or created until the first read
        // or write asks the helper for it.
        mOpenHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri url, String[] projectionIn, String selection, String[] selectionArgs, String sortOrder) {
        // Stays null only if the builder query itself returns null; an unknown URI throws instead
        // of returning null.
        Cursor ret = null;
        SQLiteQueryBuilder qBuilder = new SQLiteQueryBuilder();
        int match = URI_MATCHER.match(url);

        // For the joingroup URI the selection string is executed as a complete SQL statement, so
        // projection and sort order play no part, and no notification URI is set on the cursor.
        if (MESSAGE_GROUP == match) {
            // selection 자체를 SQL 문으로 실행
            ret = selectMemGroupBy(projectionIn, selection, selectionArgs, sortOrder);
        } else {
            // Each case only fixes the table and, for single-row URIs, an _id filter; the caller's
            // projection and selection are applied afterwards by the builder.
            switch (match) {
                case MSG_PRD:
                    qBuilder.setTables(TABLE_PRD);
                    break;
                case MSG_PRD_ID:
                    qBuilder.setTables(TABLE_PRD);
                    // appendWhere adds the text to the builder's own WHERE clause, which the
                    // builder joins with the caller's selection using AND, e.g. id 3 plus "tel_no
                    // = ?" reads rows where _id=3 and tel_no matches.
                    qBuilder.appendWhere(PrdConstants._ID + "=");
                    qBuilder.appendWhere(url.getPathSegments().get(1));
                    break;
                case MSG_BIZ:
                    qBuilder.setTables(TABLE_BIZ);
                    break;
                case MSG_BIZ_ID:
                    qBuilder.setTables(TABLE_BIZ);
                    qBuilder.appendWhere(BizConstants._ID + "=");
                    qBuilder.appendWhere(url.getPathSegments().get(1));
                    break;
                case MSG_WHSA:
                    qBuilder.setTables(TABLE_WHSA);
                    break;
                case MSG_WHSA_ID:
                    qBuilder.setTables(TABLE_WHSA);
                    qBuilder.appendWhere(WhsaConstants._ID + "=");
                    qBuilder.appendWhere(url.getPathSegments().get(1));
                    break;
                case MSG_KEY_MAN:
                    qBuilder.setTables(TABLE_KEY_MAN);
                    break;
                case MSG_KEY_MAN_ID:
                    qBuilder.setTables(TABLE_KEY_MAN);
                    qBuilder.appendWhere(KeyManConstants._ID + "=");
                    qBuilder.appendWhere(url.getPathSegments().get(1));
                    break;
                default:
                    throw new IllegalArgumentException("Unknown URL " + url);
            }
            // 정렬 순서가 지정되지 않은 경우 기본 값 적용
            String orderBy;
            // An empty or null sort order falls back to the product table's default "date" for
            // every table, so rows come back in ascending date order rather than the "date DESC"
            // that the other constants classes define.
            if (TextUtils.isEmpty(sortOrder)) {
                orderBy = PrdConstants.DEFAULT_SORT_ORDER;
            } else {
                orderBy = sortOrder;
            }

            SQLiteDatabase db = mOpenHelper.getReadableDatabase();
            // No GROUP BY or HAVING is used; the cursor is read from a readable database, which
            // SQLiteOpenHelper normally backs with the same connection as the writable one.
            ret = qBuilder.query(db, projectionIn, selection, selectionArgs, null, null, orderBy);

            if (ret == null) {
                infoLog("NotiProvider.query: failed");
            } else {
                // Registering the cursor on the request URI is what lets the notifyChange calls in
                // insert, update and delete reach clients holding this cursor.
                ret.setNotificationUri(getContext().getContentResolver(), url);
            }
        }

        return ret;
    }

    /**
     * Runs the selection as raw SQL with its arguments bound to any ? placeholders; projection and
     * sort order are accepted but never read.
     */
    private Cursor selectMemGroupBy(String[] projectionIn, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = mOpenHelper.getReadableDatabase();
        // rawQuery accepts any statement SQLite can run, including joins across the four tables,
        // and returns its result cursor unchanged.
        Cursor ret = db.rawQuery(selection, selectionArgs);
        return ret;
    }

    @Override
    public int update(Uri url, ContentValues values, String where, String[] whereArgs) {
        int count;
        // Stays 0 for whole-table URIs; it is only set by the single-row branches and is read only
        // by the log call below.
        long rowId = 0;
        int match = URI_MATCHER.match(url);
        SQLiteDatabase db = mOpenHelper.getWritableDatabase();
        switch (match) {
            case MSG_PRD:
                count = db.update(TABLE_PRD, values, where, whereArgs);
                break;
            case MSG_PRD_ID:
                String segment = url.getPathSegments().get(1);
                // Parsing into a long before building the clause means only digits reach the SQL
                // string; the # pattern has already guaranteed the segment is numeric.
                rowId = Long.parseLong(segment);
                // In single-row branches the caller's where and whereArgs are not used, so exactly
                // the row with that _id is updated, or none if it does not exist.
                count = db.update(TABLE_PRD, values,
                        PrdConstants._ID + "=" + rowId, null);
                break;
            case MSG_BIZ:
                count = db.update(TABLE_BIZ, values, where, whereArgs);
                break;
            case MSG_BIZ_ID:
                segment = url.getPathSegments().get(1);
                rowId = Long.parseLong(segment);
                count = db.update(TABLE_BIZ, values,
                        BizConstants._ID + "=" + rowId, null);
                break;
            case MSG_WHSA:
                count = db.update(TABLE_WHSA, values, where, whereArgs);
                break;
            case MSG_WHSA_ID:
                segment = url.getPathSegments().get(1);
                rowId = Long.parseLong(segment);
                count = db.update(TABLE_WHSA, values,
                        WhsaConstants._ID + "=" + rowId, null);
                break;
            case MSG_KEY_MAN:
                count = db.update(TABLE_KEY_MAN, values, where, whereArgs);
                break;
            case MSG_KEY_MAN_ID:
                segment = url.getPathSegments().get(1);
                rowId = Long.parseLong(segment);
                count = db.update(TABLE_KEY_MAN, values,
                        KeyManConstants._ID + "=" + rowId, null);
                break;
            default:
                // Unmatched and joingroup URIs raise UnsupportedOperationException here, unlike
                // delete and query, which raise IllegalArgumentException for the same input.
                throw new UnsupportedOperationException(
                        "Cannot update URL: " + url);
        }
        infoLog("*** notifyChange() rowId: " + rowId + " url " + url);
        // As in delete, the caller's URI is notified whatever the count, so a whole-table update
        // notifies the table URI and a single-row update notifies only that row's URI.
        getContext().getContentResolver().notifyChange(url, null);
        return count;
    }

    /**
     * The body is empty, so every message passed to this method is discarded and logging has no
     * effect at runtime.
     */
    private static void infoLog(String data) {
    }

    /**
     * 본사 테이블
     */
    public static final class PrdConstants implements BaseColumns {
        /**
         * The private constructor keeps this class a pure holder of constants and static helpers,
         * and the same holds for the other three constants classes.
         */
        private PrdConstants() {
        }

        // MIME 유형 DB에서의 데이터 유형 정의
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.examplesoft.tbprd";
        /**
         * The item type is what getType returns for a single product row URI, while the dir type
         * covers the whole table.
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.examplesoft.tbprd";

        // 테이블 내의 열(column) 정의
        public static final String DATE = "date";                                // 기준 시간
        public static final String TAG_ENTPR_NO = "tag_entpr_no";                // 업체 번호
        public static final String TAG_PRD_NO = "tag_prd_no";                    // 제품 번호
        public static final String TAG_PRD_NM = "tag_prd_nm";                    // 제품 이름

        // 테이블의 정렬 순서 규칙 정의
        public static final String DEFAULT_SORT_ORDER = "date";

        /**
         * 테이블에 추가 시 반드시 지정돼야 하는 열(column) 벡터(필수 요구 값)를 구성하여 리턴
         */
        public static ArrayList<String> getRequiredColumns() {
            // A new list is built on each call, so callers may change the returned list without
            // affecting later inserts.
            ArrayList<String> tmpList = new ArrayList<String>();
            // The product number is the only column insert requires for this table; adding names
            // here makes insert demand them as well.
            tmpList.add(PrdConstants.TAG_PRD_NO);
            return tmpList;
        }
    }

    /**
     * 거래처 테이블
     */
    public static final class BizConstants implements BaseColumns {
        /**
         * Column names here must stay in step with the business CREATE TABLE statement, since the
         * schema is built from these same constants.
         */
        private BizConstants() {
        }

        // MIME 유형 DB에서의 데이터 유형 정의
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.examplesoft.biz";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.examplesoft.biz";

        // 테이블 내의 열(column) 정의
        public static final String DATE = "date";                             // 기준 시간
        public static final String BIZ_NO = "biz_no";                       // 거래처 번호
        public static final String BIZ_NM = "biz_nm";                       // 거래처 이름
        public static final String TEL_NO = "tel_no";                       // 전화번호
        public static final String BIZ_BIZER_NO = "biz_bizer_no";           // 사업자번호
        public static final String RPSER_NM = "rpser_nm";                   // 담당자 성명
        public static final String BIZ_ADDR = "biz_addr";                   // 주소
        public static final String AR_ID = "ar_id";                         // 구역
        public static final String AR_NM = "ar_nm";                         // 구역명
        public static final String EMP_NO = "emp_no";                       // 구역 사원 번호

        // 테이블의 정렬 순서 규칙 정의
        public static final String DEFAULT_SORT_ORDER = "date DESC";

        /**
         * 테이블에 추가 시 반드시 지정돼야 하는 열(column) 벡터(필수 요구 값)를 구성하여 리턴
         */
        public static ArrayList<String> getTitleColumns() {
            // Returns an empty list, so insertBizTb demands no column at all; adding names here
            // turns them into required keys.
            ArrayList<String> tmpList = new ArrayList<String>();
            return tmpList;
        }
    }

    /**
     * 창고 테이블
     */
    public static final class WhsaConstants implements BaseColumns {
        private WhsaConstants() {
        }

        // MIME 유형 DB에서의 데이터 유형 정의
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.examplesoft.whsa";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.examplesoft.whsa";

        // 테이블 내의 열(column) 정의
        public static final String DATE = "date";
        public static final String WHSA_NO = "whsa_no";
        public static final String BIZ_NO = "biz_no";
        public static final String WHSA_NM = "whsa_nm";
        public static final String WHSA_BIZER_NO = "whsa_bizer_no";
        public static final String TEL_NO = "tel_no";


        // 테이블의 정렬 순서 규칙 정의
        public static final String DEFAULT_SORT_ORDER = "date DESC";                        // 기준 시간으로 설정

        /**
         * 테이블에 추가 시 반드시 지정돼야 하는 열(column) 벡터(필수 요구 값)를 구성하여 리턴
         */
        public static ArrayList<String> getTitleColumns() {
            // An empty list, so insertWhsaTb accepts rows without any particular column.
            ArrayList<String> tmpList = new ArrayList<String>();
            return tmpList;
        }
    }

    /**
     * 거래처 담당자 테이블
     */
    public static final class KeyManConstants implements BaseColumns {
        private KeyManConstants() {
        }

        // MIME 유형 DB에서의 데이터 유형 정의
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.examplesoft.keyman";
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.examplesoft.keyman";

        // 테이블 내의 열(column) 정의
        public static final String DATE = "date";                             // 기준 시간
        public static final String BIZ_KEY_MAN_ID = "biz_key_man_id";
        public static final String KEY_MAN_NM = "key_man_nm";
        public static final String BIZ_NO = "biz_no";                       // 거래처 번호
        public static final String BIZ_NM = "biz_nm";                       // 거래처 이름
        public static final String RCPENT = "rcpent";                       // 이름
        public static final String RCP_TYP_CD = "rcp_typ_cd";               // 직위 코드
        public static final String RCP_TYP_CD_NM = "rcp_typ_cd_nm";         // 직위 코드명
        public static final String BN_TYP_CD = "bn_typ_cd";                 // 지점 코드
        public static final String BN_TYP_CD_NM = "bn_typ_cd_nm";           // 지점 코드명
        public static final String ACN_NO = "acn_no";
        public static final String MBL_NO = "mbl_no";

        // 테이블의 정렬 순서 규칙 정의
        public static final String DEFAULT_SORT_ORDER = "date DESC";                        // 기준 시간으로 설정

        /**
         * 테이블에 추가 시 반드시 지정돼야 하는 열(column) 벡터(필수 요구 값)를 구성하여 리턴
         */
        public static ArrayList<String> getTitleColumns() {
            // An empty list again, so insertKeyManTb accepts any values, and a fully empty insert
            // still creates a row through the date null-column hack.
            ArrayList<String> tmpList = new ArrayList<String>();
            return tmpList;
        }
    }
}
