/*
 * Stores and reads health records for an account in a local SQLite database obtained from
 * DBOpenHelper: heart-rate samples, daily sleep summaries, daily step totals per device type, and
 * watch sport sessions, each in its own table. Each query opens a database handle, runs a
 * parameterized SQL statement, and copies every cursor row into a new entity object. Along the way
 * it decodes any JSON text columns with Gson and finally closes the cursor. Save methods first run
 * a count(*) existence check on the same handle and then call an insert or update helper, and the
 * batch saves wrap that loop in one transaction. Many instance methods are synchronized on the
 * lazily created singleton, so those calls run one at a time.
 */
package com.mivoto.ruili.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mivoto.ruili.ProductNeed.entity.HeartRateModel;
import com.mivoto.ruili.ProductNeed.entity.SleepModel;
import com.mivoto.ruili.ProductNeed.entity.StepInfos;
import com.mivoto.ruili.entity.WatchSportData;
import com.mivoto.ruili.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 描述：数据操作类
 */

public class SqlHelper {
    /**
     * Single shared instance, created on the first getInstance call; its monitor is the lock used
     * by every synchronized instance method.
     */
    private static SqlHelper instance;

    private SqlHelper() {
    }

    /**
     * Static synchronized, so two threads calling at once cannot both see null and create two
     * instances.
     */
    public static synchronized SqlHelper getInstance() {
        if (instance == null) {
            instance = new SqlHelper();
        }
        return instance;
    }


    /**
     * 心率
     * 按日期查询
     *
     */
    public synchronized List queryHeartRatesByDate(String account, String dateStr) {
        SQLiteDatabase db = DBOpenHelper.getInstance()
                .openReadDatabase();
        List<HeartRateModel> list = new ArrayList<HeartRateModel>();
        // The day filter is a prefix match, so dateStr must be the leading part of the stored
        // testMomentTime text, such as its date portion. Rows come back in ascending string order
        // of testMomentTime.
        String sql = "select * from heartRateinfo where account =? and "
                + "testMomentTime like ? order by testMomentTime";
        // The "%" is appended here rather than in the SQL, so the caller passes a bare prefix; an
        // empty dateStr becomes "%" and matches every row of the account.
        Cursor cursor = db.rawQuery(sql, new String[]{account, dateStr + "%"});
        if (cursor != null) {
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                HeartRateModel model = new HeartRateModel();
                model.account = account;
                model.currentRate = cursor.getInt(cursor
                        .getColumnIndex("currentRate"));
                model.durationTime = cursor.getInt(cursor
                        .getColumnIndex("durationTime"));
                model.testMomentTime = cursor.getString(cursor
                        .getColumnIndex("testMomentTime"));
                // isRunning is stored as an integer, and only the value 1 maps to true; 0 and any
                // other number read as false. This read skips heartTrendMap, so the list's models
                // carry no trend map.
                boolean isRunning = cursor.getInt(cursor.getColumnIndex("isRunning")) == 1 ? true : false;
                model.isRunning = isRunning;

                list.add(model);
            }
            cursor.close();
        }


        return list;
    }

    /**
     * 睡眠
     * 聚合查询
     *
     */
    public int averageSleepTime(String account, String startDate, String endDate) {
        SQLiteDatabase db = DBOpenHelper.getInstance()
                .openReadDatabase();
        // avg always yields exactly one row. Over no matching rows it is NULL, which getInt reads
        // as 0, and a fractional average is cut to an int. For example, totals of 400 and 450 give
        // 425.
        String sql = "select avg(totalTime) as totalTime  from sleepinfo where account =? and "
                + "date  between ? and ? order by date";
        Cursor cursor = db.rawQuery(sql, new String[]{account, startDate, endDate});
        int total = 0;
        if (cursor != null) {
            // Because total starts at 0 and at most one row is read, the += simply stores the
            // single aggregate value.
            if (cursor.moveToNext()) {
                total += cursor.getInt(cursor.getColumnIndex("totalTime"));
            }
            cursor.close();

        }


        return total;
    }

    /**
     * Same one-row aggregate as averageSleepTime but with max; for totals 400, 450 and 380 it
     * returns 450, and 0 when no sleep row of the account falls between the two dates.
     */
    public int maxSleepTime(String account, String startDate, String endDate) {
        SQLiteDatabase db = DBOpenHelper.getInstance()
                .openReadDatabase();
        String sql = "select max(totalTime) as totalTime  from sleepinfo where account =? and "
                + "date  between ? and ? order by date";
        Cursor cursor = db.rawQuery(sql, new String[]{account, startDate, endDate});
        int total = 0;
        if (cursor != null) {
            if (cursor.moveToNext()) {
                total += cursor.getInt(cursor.getColumnIndex("totalTime"));
            }
            cursor.close();

        }


        return total;
    }

    /**
     * 查询一段时间内的心率信息
     *
     */

    public synchronized List queryHeartRatesBetween(String account,
                                                    String startTime, String endTime) {
        SQLiteDatabase db = DBOpenHelper.getInstance()
                .openReadDatabase();
        List<HeartRateModel> list = new ArrayList<HeartRateModel>();
        // BETWEEN on text compares strings and includes both ends. A bare date passed as endTime
        // sorts before any longer timestamp of that day, so those later rows fall outside the
        // range.
        String sql = "select * from heartRateinfo where account =? and "
                + "testMomentTime between ? and ? order by testMomentTime";
        Cursor cursor = db
                .rawQuery(sql, new String[]{account, startTime, endTime});
        // Same row-to-model mapping as queryHeartRatesByDate, including the skipped heartTrendMap
        // column.
        if (cursor != null) {
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                HeartRateModel model = new HeartRateModel();
                model.account = account;
                model.currentRate = cursor.getInt(cursor
                        .getColumnIndex("currentRate"));
                model.durationTime = cursor.getInt(cursor
                        .getColumnIndex("durationTime"));
                model.testMomentTime = cursor.getString(cursor
                        .getColumnIndex("testMomentTime"));

                boolean isRunning = cursor.getInt(cursor.getColumnIndex("isRunning")) == 1 ? true : false;
                model.isRunning = isRunning;
                list.add(model);
            }
            cursor.close();
        }


        return list;
    }

    /**
     * 一天有效的心率截制数据（即非0值的所有数据）
     *
     */
    public synchronized List queryValidHeartRates(String account,
                                                  String dateStr) {
        SQLiteDatabase db = DBOpenHelper.getInstance()
                .openReadDatabase();
        List<HeartRateModel> list = new ArrayList<HeartRateModel>();
        String sql = "select * from heartRateinfo where account=?"
                + " and " + "testMomentTime like ?"
                + " order by testMomentTime";
        // Reads every row of the day; the zero-rate filter is applied in Java below, not in SQL.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(account), dateStr + "%"});
        if (cursor != null) {
            HeartRateModel model;
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                model = new HeartRateModel();
                model.currentRate = cursor.getInt(cursor
                        .getColumnIndex("currentRate"));
                // Rows with currentRate 0 or below are skipped without reading their other
                // columns, so only positive readings reach the list.
                if (model.currentRate > 0) {
                    model.account = account;
                    model.durationTime = cursor.getInt(cursor
                            .getColumnIndex("durationTime"));
                    model.testMomentTime = cursor.getString(cursor
                            .getColumnIndex("testMomentTime"));
                    boolean isRunning = cursor.getInt(cursor.getColumnIndex("isRunning")) == 1 ? true : false;
                    model.isRunning = isRunning;
                    // The stored JSON object has string keys; the TypeToken makes Gson turn them
                    // back into Long keys with Integer values. A NULL column or stored JSON null
                    // leaves heartTrendMap null.
                    model.heartTrendMap = gson.fromJson(
                            cursor.getString(cursor
                                    .getColumnIndex("heartTrendMap")),
                            new TypeToken<Map<Long, Integer>>() {
                            }.getType());
                    list.add(model);
                }


            }
            cursor.close();
        }


        return list;
    }

    /**
     * 一天有效的心率截制数据（即非0值的所有数据）
     *
     */
    public synchronized List queryHeartRatesWithTrend(String account,
                                                      String dateStr) {
        SQLiteDatabase db = DBOpenHelper.getInstance()
                .openReadDatabase();
        List<HeartRateModel> list = new ArrayList<HeartRateModel>();
        // The extra LIKE keeps only trend text that starts with "{", ends with "}" and contains a
        // comma, that is a serialized map with at least two entries. A one-entry map like {"5":70}
        // and the text "null" written for a null map are both excluded.
        String sql = "select * from heartRateinfo where account=?"
                + " and " + "testMomentTime like ?"
                + "  and heartTrendMap like '{%,%}' order by testMomentTime ";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(account), dateStr + "%"});
        if (cursor != null) {
            HeartRateModel model;
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                model = new HeartRateModel();
                model.currentRate = cursor.getInt(cursor
                        .getColumnIndex("currentRate"));
                // After the SQL filter, a row still needs a positive currentRate to be added, the
                // same rule queryValidHeartRates applies.
                if (model.currentRate > 0) {
                    model.account = account;
                    model.durationTime = cursor.getInt(cursor
                            .getColumnIndex("durationTime"));
                    model.testMomentTime = cursor.getString(cursor
                            .getColumnIndex("testMomentTime"));
                    boolean isRunning = cursor.getInt(cursor.getColumnIndex("isRunning")) == 1 ? true : false;
                    model.isRunning = isRunning;
                    model.heartTrendMap = gson.fromJson(
                            cursor.getString(cursor
                                    .getColumnIndex("heartTrendMap")),
                            new TypeToken<Map<Long, Integer>>() {
                            }.getType());
                    list.add(model);
                }
            }
            cursor.close();
        }


        return list;
    }

    /**
     * Saves one sample unless a row for the same account already exists within the same minute of
     * testMomentTime, as decided by hasHeartRate.
     */
    public synchronized void saveHeartRate(String account,
                                           HeartRateModel model) {
        // 已存在则不再插入
        SQLiteDatabase db = DBOpenHelper.getInstance()
                .openWriteDatabase();
        boolean has = false;
        // model.getTestMomentTime must contain a colon, because hasHeartRate cuts the text at its
        // last colon; without one the substring call throws.
        has = hasHeartRate(db, model.account, model.getTestMomentTime());
        if (has) {
            return;
        }
        // Gson writes a null map as the text "null", so such a row never matches the trend pattern
        // used by queryHeartRatesWithTrend.
        String trendStr = new Gson().toJson(model.heartTrendMap);
        // Values bind by position, so their order must match the table's column order: account,
        // rate, duration, time, trend JSON, isRunning, then a literal 0 in the last column. The
        // boolean isRunning is bound as 1 or 0.
        db.execSQL("insert into heartRateinfo values(?,?,?,?,?,?,?)",
                new Object[]{account, model.currentRate,
                        model.durationTime, model.testMomentTime,
                        trendStr, model.isRunning, 0});

    }


    /**
     * 获取最新时间的一条数据
     *
     * @param account 账号
     * @param date    日期
     */
    public synchronized HeartRateModel queryLatestHeartRate(String account,
                                                            String date) {
        SQLiteDatabase db = DBOpenHelper.getInstance()
                .openReadDatabase();
        HeartRateModel model = new HeartRateModel();
        // Descending order with "limit 0,1" (offset 0, count 1) keeps only the row whose
        // testMomentTime sorts last among those starting with date.
        String sql = "select * from heartRateinfo where account=? "
                + "and testMomentTime like ?"
                + " order by testMomentTime desc limit 0,1";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(account), date + "%"});
        if (cursor != null) {
            Gson gson = new Gson();
            // At most one row arrives, so the loop body runs once or not at all.
            while (cursor.moveToNext()) {
                model.account = account;
                model.currentRate = cursor.getInt(cursor
                        .getColumnIndex("currentRate"));
                model.durationTime = cursor.getInt(cursor
                        .getColumnIndex("durationTime"));
                model.testMomentTime = cursor.getString(cursor
                        .getColumnIndex("testMomentTime"));
                boolean isRunning = cursor.getInt(cursor.getColumnIndex("isRunning")) == 1 ? true : false;
                model.isRunning = isRunning;
                model.heartTrendMap = gson.fromJson(
                        cursor.getString(cursor
                                .getColumnIndex("heartTrendMap")),
                        new TypeToken<Map<Long, Integer>>() {
                        }.getType());
            }
            cursor.close();
        }

        // When no row matches, the caller gets a new HeartRateModel with its default field values,
        // not null, so callers must check a field such as testMomentTime to tell the cases apart.
        return model;
    }


    /**
     * 描述：存储心率数据
     *
     */
    public synchronized void saveHeartRates(List<HeartRateModel> list) {
        // A null or empty list returns before any database handle is opened or transaction begun.
        if (list == null || list.size() == 0) {
            return;
        }
        SQLiteDatabase db = DBOpenHelper.getInstance()
                .openWriteDatabase();
        // One transaction around the whole batch: the per-model existence checks see rows inserted
        // earlier in the same loop, so two models in one minute yield one row.
        db.beginTransaction();
        try {
            for (HeartRateModel model : list) {
                boolean has = hasHeartRate(db, model.account,
                        model.testMomentTime);
                if (!has) {
                    insertHeartRate(db, model);
                }
            }
            // Reached only if every check and insert succeeded; without this call endTransaction
            // rolls back all inserts of the batch.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the caller sees a normal return while the
            // whole batch is rolled back.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }

    /**
     * 描述：存储计步数据
     *
     */
    public synchronized void saveStep(StepInfos step) {
        SQLiteDatabase db = DBOpenHelper.getInstance()
                .openWriteDatabase();

        // This is an upsert keyed on account, dates and devType. An existing row for that day and
        // device is updated in place, and another devType gets its own row.
        boolean has = hasStepOfDevice(db, step.getAccount(), step.getDates(), step.devType);
        if (has) {
            updateStep(db, step);
        } else {
            insertStep(db, step);
        }
    }


    /**
     * 描述：存储睡眠数据
     *
     */
    public synchronized void saveSleep(String account, SleepModel sleep) {
        SQLiteDatabase db = DBOpenHelper.getInstance()
                .openWriteDatabase();
        // The single-record save always overwrites an existing row for the date, unlike
        // saveSleeps, which updates only today's date.
        boolean has = hasSleep(db, account, sleep.date);
        if (has) {
            updateSleep(db, account, sleep);
        } else {
            insertSleep(db, sleep);
        }
    }

    /**
     * 描述：存储睡眠数据
     *
     */
    public synchronized void saveSleeps(List<SleepModel> list) {
        // A null or empty list returns without opening the database.
        if (list == null || list.size() == 0) {
            return;
        }
        SQLiteDatabase db = DBOpenHelper.getInstance()
                .openWriteDatabase();
        db.beginTransaction();
        try {
            for (SleepModel sleep : list) {
                // The check uses each model's own account, so one batch may hold records of
                // several accounts.
                boolean has = hasSleep(db, sleep.account, sleep.date);
                if (has) {
                    // An existing row is updated only when its date equals
                    // TimeUtil.getCurrentDate(); rows for earlier days keep their stored values,
                    // and new dates are always inserted.
                    if (sleep.date.equals(TimeUtil.getCurrentDate())) {
                        updateSleep(db, sleep.account, sleep);
                    }
                } else {
                    insertSleep(db, sleep);
                }
            }
            // Marks the batch for commit only after every row was handled; an exception skips this
            // line and every write of the batch is rolled back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }

    }


    /**
     * Stores the three per-segment arrays as JSON text so querySleep and queryValidSleeps can
     * decode them back to int arrays. Values bind in table column order, and the last of the
     * twelve columns gets 0.
     */
    private synchronized void insertSleep(SQLiteDatabase db, SleepModel sleep) {
        Gson gson = new Gson();
        String duraionTimeArray = gson.toJson(sleep.duraionTimeArray);
        String timePointArray = gson.toJson(sleep.timePointArray);
        String sleepStatusArray = gson.toJson(sleep.sleepStatusArray);
        db.execSQL(
                "insert into sleepinfo values(?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{sleep.account, sleep.date, sleep.lightTime,
                        sleep.deepTime, sleep.totalTime, duraionTimeArray,
                        timePointArray, sleepStatusArray, sleep.soberTime,
                        sleep.soberNum, sleep.sleepStatus, 0});

    }

    /**
     * Rewrites every summary field and the three JSON arrays of the row matching account and date,
     * and resets isUpLoad to 0 on each update.
     */
    private synchronized void updateSleep(SQLiteDatabase db, String account, SleepModel sleep) {
        Gson gson = new Gson();
        String duraionTimeArray = gson.toJson(sleep.duraionTimeArray);
        String timePointArray = gson.toJson(sleep.timePointArray);
        String sleepStatusArray = gson.toJson(sleep.sleepStatusArray);
        String sql = "update sleepinfo set lightTime=?,deepTime=?,totalTime=?,duraionTimeArray=?,timePointArray=?,sleepStatusArray=?, soberTime=?,soberNum=?,sleepStatus=?, isUpLoad =0 where account=? and date = ?";
        db.execSQL(sql, new Object[]{sleep.lightTime, sleep.deepTime,
                sleep.totalTime, duraionTimeArray, timePointArray,
                sleepStatusArray, sleep.soberTime, sleep.soberNum, sleep.sleepStatus,
                account, sleep.date});

    }

    /**
     * Unlike saveHeartRate this performs no existence check; callers such as saveHeartRates run
     * hasHeartRate first on the same handle.
     */
    public synchronized void insertHeartRate(SQLiteDatabase db, HeartRateModel model) {
        String trendStr = new Gson().toJson(model.heartTrendMap);
        db.execSQL("insert into heartRateinfo values(?,?,?,?,?,?,?)",
                new Object[]{model.account, model.currentRate,
                        model.durationTime, model.testMomentTime,
                        trendStr, model.isRunning, 0});
    }

    /**
     * 查询一段时间内的计步信息
     *
     */
    public List<StepInfos> queryStepsBetween(String account, String startTime, String endTime, int devType) {
        SQLiteDatabase db = DBOpenHelper.getInstance()
                .openReadDatabase();
        List<StepInfos> list = new ArrayList<StepInfos>();
        // devType is bound as text through devType + "", and the date range is an inclusive string
        // comparison on dates, sorted ascending.
        String sql = "select * from stepinfo where account =? and devType=? and "
                + "dates between ? and ? order by dates";
        Cursor cursor = db
                .rawQuery(sql, new String[]{account, devType + "", startTime, endTime});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                StepInfos model = new StepInfos();
                model.setAccount(account);
                model.setStep(cursor.getInt(cursor
                        .getColumnIndex("step")));
                model.setCalories(cursor.getInt(cursor
                        .getColumnIndex("calories")));
                model.setDistance(cursor.getFloat(cursor
                        .getColumnIndex("distance")));
                model.setUpLoad(cursor.getInt(cursor
                        .getColumnIndex("isUpLoad")));
                model.sportDuration = cursor.getInt(cursor.getColumnIndex("sportDuration"));
                model.devType = cursor.getInt(cursor.getColumnIndex("devType"));
                model.value = cursor.getInt(cursor.getColumnIndex("value"));
                // The hourly JSON is read before the dates column, but the order of these reads
                // does not matter since each uses its own column index.
                String json = cursor.getString(cursor
                        .getColumnIndex("stepOneHourInfo"));
                model.setDates(cursor.getString(cursor
                        .getColumnIndex("dates")));
                // Decodes the JSON object back to a Map with Integer keys and values; a NULL
                // column leaves stepOneHourInfo null.
                model.stepOneHourInfo = new Gson().fromJson(
                        json,
                        new TypeToken<Map<Integer, Integer>>() {
                        }.getType());

                list.add(model);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 查询一段时间内的睡眠信息
     *
     */
    public synchronized List querySleepsBetween(String account,
                                                String startTime, String endTime) {
        SQLiteDatabase db = DBOpenHelper.getInstance()
                .openReadDatabase();
        List<SleepModel> list = new ArrayList<SleepModel>();
        // Inclusive string range on the sleep date, sorted ascending. The three JSON array columns
        // are not decoded here, so those arrays stay at their defaults.
        String sql = "select * from sleepinfo where account =? and "
                + "date between ? and ? order by date";
        Cursor cursor = db
                .rawQuery(sql, new String[]{account, startTime, endTime});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SleepModel model = new SleepModel();
                model.account = account;
                model.date = cursor.getString(cursor
                        .getColumnIndex("date"));
                model.lightTime = cursor.getInt(cursor
                        .getColumnIndex("lightTime"));
                model.deepTime = cursor.getInt(cursor
                        .getColumnIndex("deepTime"));
                model.totalTime = cursor.getInt(cursor
                        .getColumnIndex("totalTime"));
                model.soberNum = cursor.getInt(cursor
                        .getColumnIndex("soberNum"));
                model.soberTime = cursor.getInt(cursor
                        .getColumnIndex("soberTime"));

                // sleepStatus is the last field copied; the models carry only the summary numbers.
                model.sleepStatus = cursor.getInt(cursor.getColumnIndex("sleepStatus"));
                list.add(model);
            }
            cursor.close();
        }

        return list;
    }

    /**
     * 描述：按日期查询睡眠信息
     *
     */
    public synchronized List querySleepsByDate(String account,
                                               String dateStr) {
        SQLiteDatabase db = DBOpenHelper.getInstance()
                .openReadDatabase();
        List<SleepModel> list = new ArrayList<SleepModel>();
        // Prefix match on the date text, so a shorter dateStr returns all rows whose date starts
        // with it, in ascending order.
        String sql = "select * from sleepinfo where account =? and "
                + "date like ? order by date";
        Cursor cursor = db.rawQuery(sql, new String[]{account, dateStr + "%"});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                SleepModel model = new SleepModel();
                model.account = account;
                model.date = cursor.getString(cursor
                        .getColumnIndex("date"));
                model.lightTime = cursor.getInt(cursor
                        .getColumnIndex("lightTime"));
                model.deepTime = cursor.getInt(cursor
                        .getColumnIndex("deepTime"));
                model.totalTime = cursor.getInt(cursor
                        .getColumnIndex("totalTime"));
                model.soberNum = cursor.getInt(cursor
                        .getColumnIndex("soberNum"));
                model.soberTime = cursor.getInt(cursor
                        .getColumnIndex("soberTime"));

                // As in querySleepsBetween, only summary fields are filled and the segment arrays
                // are left unset.
                model.sleepStatus = cursor.getInt(cursor.getColumnIndex("sleepStatus"));

                list.add(model);
            }
            cursor.close();
        }


        return list;
    }

    /**
     * 描述：查询某天的睡眠信息（含分段数据）
     *
     */
    public synchronized SleepModel querySleep(String account, String date) {
        SQLiteDatabase db = DBOpenHelper.getInstance()
                .openReadDatabase();
        SleepModel model = new SleepModel();
        // Exact match on date, unlike the prefix or range filters of the list queries.
        String sql = "select * from sleepinfo where account =? and date =?";
        Cursor cursor = db.rawQuery(sql, new String[]{account, date});
        if (cursor != null) {
            Gson gson = new Gson();
            // Each matching row overwrites the same model, so if several rows share the date the
            // last one read wins; none leaves the defaults.
            while (cursor.moveToNext()) {
                model.account = account;
                model.date = cursor.getString(cursor
                        .getColumnIndex("date"));
                model.lightTime = cursor.getInt(cursor
                        .getColumnIndex("lightTime"));
                model.deepTime = cursor.getInt(cursor
                        .getColumnIndex("deepTime"));
                model.totalTime = cursor.getInt(cursor
                        .getColumnIndex("totalTime"));
                model.soberNum = cursor.getInt(cursor
                        .getColumnIndex("soberNum"));
                model.soberTime = cursor.getInt(cursor
                        .getColumnIndex("soberTime"));
                model.sleepStatus = cursor.getInt(cursor.getColumnIndex("sleepStatus"));
                String duration = cursor.getString(cursor
                        .getColumnIndex("duraionTimeArray"));
                String timePoint = cursor.getString(cursor
                        .getColumnIndex("timePointArray"));
                String status = cursor.getString(cursor
                        .getColumnIndex("sleepStatusArray"));
                // Each stored JSON array is parsed back to int[]; a NULL column or stored JSON
                // null yields a null array.
                model.duraionTimeArray = gson.fromJson(duration,
                        new TypeToken<int[]>() {
                        }.getType());
                model.timePointArray = gson.fromJson(timePoint,
                        new TypeToken<int[]>() {
                        }.getType());
                model.sleepStatusArray = gson.fromJson(status,
                        new TypeToken<int[]>() {
                        }.getType());
            }
            cursor.close();
        }

        // Returns a default SleepModel, not null, when no row exists for the date.
        return model;
    }

    /**
     * 描述：查询所有有效睡眠信息（总时长大于0且有分段数据），按日期倒序
     *
     */
    public synchronized List queryValidSleeps(String account) {
        SQLiteDatabase db = DBOpenHelper.getInstance()
                .openReadDatabase();
        List<SleepModel> list = new ArrayList<SleepModel>();
        // No date filter: every row of the account is read, newest date first by string order.
        String sql = "select * from sleepinfo where account=? order by date desc";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(account)});
        if (cursor != null) {
            Gson gson = new Gson();
            while (cursor.moveToNext()) {
                SleepModel model = new SleepModel();
                model.totalTime = cursor.getInt(cursor
                        .getColumnIndex("totalTime"));
                // Rows with totalTime 0 or below are dropped before their other columns are read.
                if (model.totalTime > 0) {
                    model.account = account;
                    model.date = cursor.getString(cursor
                            .getColumnIndex("date"));
                    model.lightTime = cursor.getInt(cursor
                            .getColumnIndex("lightTime"));
                    model.deepTime = cursor.getInt(cursor
                            .getColumnIndex("deepTime"));
                    model.soberNum = cursor.getInt(cursor
                            .getColumnIndex("soberNum"));
                    model.soberTime = cursor.getInt(cursor
                            .getColumnIndex("soberTime"));
                    model.sleepStatus = cursor.getInt(cursor.getColumnIndex("sleepStatus"));
                    String duration = cursor.getString(cursor
                            .getColumnIndex("duraionTimeArray"));
                    String timePoint = cursor.getString(cursor
                            .getColumnIndex("timePointArray"));
                    String status = cursor.getString(cursor
                            .getColumnIndex("sleepStatusArray"));
                    model.duraionTimeArray = gson.fromJson(duration,
                            new TypeToken<int[]>() {
                            }.getType());
                    model.timePointArray = gson.fromJson(timePoint,
                            new TypeToken<int[]>() {
                            }.getType());
                    model.sleepStatusArray = gson.fromJson(status,
                            new TypeToken<int[]>() {
                            }.getType());
                    // A row is kept only when its duration array decoded to a non-null value, so a
                    // NULL column or stored "null" excludes it even with a positive total.
                    if (model.duraionTimeArray != null) {
                        list.add(model);
                    }
                }
            }
            cursor.close();
        }

        return list;
    }

    /**
     * 描述：查询某天的计步信息
     *
     */
    public synchronized StepInfos queryStep(String account, String dates) {
        SQLiteDatabase db = DBOpenHelper.getInstance()
                .openReadDatabase();
        StepInfos model = new StepInfos();
        // Matches account and day without devType. When saveStep has stored rows for several
        // device types on that day, each row overwrites the model and the last row read is
        // returned.
        String sql = "select * from stepinfo where account =? and dates =?";
        Cursor cursor = db.rawQuery(sql, new String[]{account, dates});
        if (cursor != null) {
            // With no matching row the loop never runs and the caller gets a new StepInfos with
            // default values.
            while (cursor.moveToNext()) {
                model.setAccount(account);
                model.setStep(cursor.getInt(cursor
                        .getColumnIndex("step")));
                model.setCalories(cursor.getInt(cursor
                        .getColumnIndex("calories")));
                model.setDistance(cursor.getFloat(cursor
                        .getColumnIndex("distance")));
                model.setUpLoad(cursor.getInt(cursor
                        .getColumnIndex("isUpLoad")));
                model.sportDuration = cursor.getInt(cursor
                        .getColumnIndex("sportDuration"));
                model.devType = cursor.getInt(cursor
                        .getColumnIndex("devType"));
                model.value = cursor.getInt(cursor
                        .getColumnIndex("value"));
                String json = cursor.getString(cursor
                        .getColumnIndex("stepOneHourInfo"));
                model.stepOneHourInfo = new Gson().fromJson(
                        json, new TypeToken<Map<Integer, Integer>>() {
                        }.getType());
                model.setDates(cursor.getString(cursor
                        .getColumnIndex("dates")));
            }
            cursor.close();
        }


        return model;
    }

    /**
     * 描述：查询某天某设备类型的计步信息
     *
     */
    public synchronized StepInfos queryStepByDevice(String account, String dates, int devType) {
        SQLiteDatabase db = DBOpenHelper.getInstance()
                .openReadDatabase();
        StepInfos model = new StepInfos();
        // Adding devType narrows the match to the single row saveStep keeps per account, day and
        // device type.
        String sql = "select * from stepinfo where account =? and dates =? and devType=?";
        Cursor cursor = db.rawQuery(sql, new String[]{account, dates, devType + ""});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                model.setAccount(account);
                model.setStep(cursor.getInt(cursor
                        .getColumnIndex("step")));
                model.setCalories(cursor.getInt(cursor
                        .getColumnIndex("calories")));
                model.setDistance(cursor.getFloat(cursor
                        .getColumnIndex("distance")));
                model.setUpLoad(cursor.getInt(cursor
                        .getColumnIndex("isUpLoad")));
                model.sportDuration = cursor.getInt(cursor
                        .getColumnIndex("sportDuration"));
                model.devType = cursor.getInt(cursor
                        .getColumnIndex("devType"));
                model.value = cursor.getInt(cursor
                        .getColumnIndex("value"));
                String json = cursor.getString(cursor
                        .getColumnIndex("stepOneHourInfo"));
                model.stepOneHourInfo = new Gson().fromJson(
                        json, new TypeToken<Map<Integer, Integer>>() {
                        }.getType());
                model.setDates(cursor.getString(cursor
                        .getColumnIndex("dates")));
            }
            cursor.close();
        }


        return model;
    }

    /**
     * 按日期查询计步信息
     *
     */
    public List<StepInfos> queryStepsByDate(String account, String dateStr, int devType) {
        SQLiteDatabase db = DBOpenHelper.getInstance()
                .openReadDatabase();
        List<StepInfos> list = new ArrayList<StepInfos>();
        // Prefix match on dates plus a device-type filter, ascending by dates; dateStr + "%" with
        // an empty dateStr matches every day.
        String sql = "select * from stepinfo where account =? and devType=? and "
                + "dates like ? order by dates";
        Cursor cursor = db.rawQuery(sql, new String[]{account, devType + "", dateStr + "%"});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                StepInfos model = new StepInfos();
                model.setAccount(account);
                model.setStep(cursor.getInt(cursor
                        .getColumnIndex("step")));
                model.setCalories(cursor.getInt(cursor
                        .getColumnIndex("calories")));
                model.setDistance(cursor.getFloat(cursor
                        .getColumnIndex("distance")));
                model.setUpLoad(cursor.getInt(cursor
                        .getColumnIndex("isUpLoad")));
                model.sportDuration = cursor.getInt(cursor
                        .getColumnIndex("sportDuration"));
                model.devType = cursor.getInt(cursor
                        .getColumnIndex("devType"));
                model.value = cursor.getInt(cursor
                        .getColumnIndex("value"));
                model.setDates(cursor.getString(cursor
                        .getColumnIndex("dates")));
                String json = cursor.getString(cursor
                        .getColumnIndex("stepOneHourInfo"));
                model.stepOneHourInfo = new Gson().fromJson(
                        json, new TypeToken<Map<Integer, Integer>>() {
                        }.getType());

                list.add(model);
            }
            cursor.close();
        }


        return list;
    }

    /**
     * Returns every sport session of the account, newest first by the string order of time.
     */
    public synchronized List queryWatchSports(String account) {
        SQLiteDatabase db = DBOpenHelper.getInstance()
                .openReadDatabase();
        List<WatchSportData> list = new ArrayList<WatchSportData>();
        String sql = "select * from watchsport where account =?" +
                " order by time desc";
        Cursor cursor = db.rawQuery(sql, new String[]{account});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                WatchSportData model = new WatchSportData();

                model.account = account;

                // devType is copied from the row, so sessions of all device types are mixed in one
                // list.
                model.instantBPM = cursor.getInt(cursor.getColumnIndex("instantBPM"));
                model.centerBPM = cursor.getInt(cursor.getColumnIndex("centerBPM"));
                model.counts = cursor.getInt(cursor.getColumnIndex("counts"));
                model.devType = cursor.getInt(cursor.getColumnIndex("devType"));

                model.calories = cursor.getInt(cursor.getColumnIndex("calories"));
                model.duration = cursor.getInt(cursor.getColumnIndex("duration"));
                model.time = cursor.getString(cursor.getColumnIndex("time"));

                list.add(model);
            }

            cursor.close();
        }


        return list;
    }

    /**
     * Static and not synchronized: it deletes every row of the four tables for all accounts, each
     * as its own statement with no surrounding transaction, while the tables themselves remain.
     */
    public static void clearAll() {
        SQLiteDatabase db = DBOpenHelper.getInstance().openWriteDatabase();
        db.execSQL("delete from stepinfo");
        db.execSQL("delete from heartRateinfo");
        db.execSQL("delete from sleepinfo");
        db.execSQL("delete from watchsport");
    }

    /**
     * Always inserts; there is no existence check, so saving the same session twice stores two
     * rows.
     */
    public synchronized void insertWatchSport(String account, WatchSportData model) {
        SQLiteDatabase db = DBOpenHelper.getInstance()
                .openWriteDatabase();
        Gson gson = new Gson();
        // Eight values bind by position in table column order: account, time, duration, counts,
        // calories, centerBPM, instantBPM, devType.
        db.execSQL(
                "insert into watchsport values(?,?,?,?,?,?,?,?)",
                new Object[]{
                        account,
                        model.time,
                        model.duration,
                        model.counts,
                        model.calories,
                        model.centerBPM,
                        model.instantBPM,
                        model.devType
                });
    }

    /**
     * Unchecked insert used by saveStep when no row for the account, day and devType exists; the
     * hourly map is stored as JSON text, and isUpLoad comes from the model rather than a fixed 0.
     */
    public void insertStep(SQLiteDatabase db, StepInfos model) {
        String stepOneHourStr = new Gson().toJson(model.stepOneHourInfo);
        db.execSQL("insert into stepinfo values(?,?,?,?,?,?,?,?,?,?)",
                new Object[]{model.getAccount(), model.getDates(),
                        model.getStep(), model.getCalories(),
                        model.getDistance(), stepOneHourStr, model.isUpLoad(),
                        model.sportDuration, model.devType, model.value});

    }

    /**
     * Writes every step field of the model, including its isUpLoad value, to the matched row;
     * setting devType to the same value it is matched on leaves it unchanged.
     */
    public void updateStep(SQLiteDatabase db, StepInfos model) {
        String stepOneHourStr = new Gson().toJson(model.stepOneHourInfo);
        // The WHERE clause includes devType, so only the row of that account, day and device
        // takes these values.
        db.execSQL(
                "update stepinfo set step=?,calories=?,distance=? ,stepOneHourInfo=?,sportDuration =?,isUpLoad=?,devType=?,value=?  where account=? and dates=? and devType=?",
                new Object[]{model.getStep(), model.getCalories(),
                        model.getDistance(), stepOneHourStr, model.sportDuration, model.isUpLoad(),
                        model.devType, model.value, model.getAccount(), model.getDates(), model.devType});
    }

    /**
     * Counts rows for account and day across all device types, so it returns true if any device
     * has a row for that day.
     */
    public boolean hasStep(SQLiteDatabase db, String account,
                           String dates) {
        boolean has = false;
        String sql = "select count(*) as num from stepinfo where account=?"
                + " and dates =?";
        // String.valueOf turns a null account or dates into the text "null", which is then matched
        // literally instead of as SQL NULL.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(account), String.valueOf(dates)});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                has = cursor.getInt(cursor.getColumnIndex("num")) > 0 ? true
                        : false;
            }
            cursor.close();


        }

        return has;
    }

    /**
     * Per-device variant used by saveStep, so another device's row for the same day does not
     * count.
     */
    private boolean hasStepOfDevice(SQLiteDatabase db, String account, String dates, int devType) {
        boolean has = false;
        String sql = "select count(*) as num from stepinfo where account=?"
                + " and dates =? and devType=?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(account), String.valueOf(dates), devType + ""});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                // count(*) always returns one row; any count above zero, including duplicates,
                // means the row exists.
                has = cursor.getInt(cursor.getColumnIndex("num")) > 0;
            }
            cursor.close();
        }
        return has;
    }

    public boolean hasHeartRate(SQLiteDatabase db, String account,
                                String dates) {
        boolean has = false;
        // 按分钟匹配（去掉秒）
        String sql = "select count(*) as num from heartRateinfo where account=?"
                + " and testMomentTime like ?";
        // The time is cut at its last colon, so a value ending in 12:34:56 becomes a prefix ending
        // in 12:34 followed by "%", and any stored sample in that minute counts. dates must be
        // non-null and contain a colon, or this line throws.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(account),
                dates.substring(0, dates.lastIndexOf(":")) + "%"});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                has = cursor.getInt(cursor.getColumnIndex("num")) > 0 ? true
                        : false;
            }
            cursor.close();

        }

        return has;
    }

    /**
     * Exact date match used by saveSleep and saveSleeps to choose between update and insert.
     */
    public boolean hasSleep(SQLiteDatabase db, String account,
                            String dates) {
        boolean has = false;
        String sql = "select count(*) as num from sleepinfo where account=?"
                + " and date =?";
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(account), String.valueOf(dates)});
        if (cursor != null) {
            if (cursor.moveToNext()) {
                // Returns true for one or more rows; with duplicates the later update still
                // rewrites every row of that date.
                has = cursor.getInt(cursor.getColumnIndex("num")) > 0 ? true
                        : false;
            }
            cursor.close();

        }

        return has;
    }


}
