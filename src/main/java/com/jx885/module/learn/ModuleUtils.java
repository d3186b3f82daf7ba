/*
 * Keeps a learner's local answer history in ObjectBox in three kinds of record: exam answers,
 * practice records that count repeated mistakes, and collected questions. Every query is scoped to
 * the current user id from BaseDefaultPreferences, compared case-insensitively, and to a kmType;
 * some queries are also scoped to a carType. init loads the SQLCipher native libraries and sets up
 * the store that the data methods reach through ObjectBoxLearn.get(). Ids passed as
 * comma-separated strings go through toLongArray. refreshDBErrorAndCollect replaces local error
 * and collection records with a list supplied by the caller.
 */
package com.jx885.module.learn;

import android.content.Context;
import android.text.TextUtils;

import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.util.AliLogUtils;
import com.jx885.module.learn.db.BeanErrorCollectId;
import com.jx885.module.learn.db.EntityLearnCollect;
import com.jx885.module.learn.db.EntityLearnCollect_;
import com.jx885.module.learn.db.EntityLearnDone;
import com.jx885.module.learn.db.EntityLearnDone_;
import com.jx885.module.learn.db.EntityLearnExam;
import com.jx885.module.learn.db.EntityLearnExam_;
import com.jx885.module.learn.db.ObjectBoxLearn;

import io.objectbox.Box;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

public class ModuleUtils {

    private final Context mContext;

    private static ModuleUtils sInstance;

    /**
     * Double-checked locking creates a single instance. The context passed on the first call is
     * kept for good, and contexts passed on later calls are ignored.
     */
    public static ModuleUtils getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ModuleUtils.class) {
                if (sInstance == null) {
                    sInstance = new ModuleUtils(context);
                }
            }
        }
        return sInstance;
    }

    private ModuleUtils(Context context) {
        mContext = context;
    }

    public void init() {
        // loadLibs sits outside the try, so its failures propagate. An exception or LinkageError
        // from ObjectBox setup, such as a native library that fails to link, is only uploaded as a
        // log message, and init then returns normally.
        SQLiteDatabase.loadLibs(mContext);
        try {
            ObjectBoxLearn.init(mContext);
        } catch (Exception | LinkageError exception) {
            AliLogUtils.getInstance().asyncUploadLog("modulteUtil init objectBox:" + exception.getMessage());
        }
    }

    /**
     * Splits on commas: "12,34" gives [12, 34], and "1,2," gives [1, 2] because split drops
     * trailing empty pieces. Null or empty input gives null. An empty middle piece, as in "1,,2",
     * or any non-number makes parseLong throw NumberFormatException.
     */
    private long[] toLongArray(String strIds) {
        if (TextUtils.isEmpty(strIds)) {
            return null;
        }
        String[] ids = strIds.split(",");
        long[] idArray = new long[ids.length];
        for (int i = 0; i < idArray.length; i++) {
            idArray[i] = Long.parseLong(ids[i]);
        }
        return idArray;
    }

    /**
     * Upserts one exam answer keyed by user, kmType, carType and question id. A second answer to
     * the same question overwrites the first rather than adding a row.
     */
    public void saveLearnExam(int kmType, int carType, long qid, boolean isRight, int itemPick) {
        Box<EntityLearnExam> box = ObjectBoxLearn.get().boxFor(EntityLearnExam.class);
        if (box == null) {
            return;
        }

        EntityLearnExam record = box.query()
                .equal(EntityLearnExam_.userId, BaseDefaultPreferences.getUserIdString(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .equal(EntityLearnExam_.kmType, kmType)
                .equal(EntityLearnExam_.carType, carType).equal(EntityLearnExam_.questionId, qid)
                .build().findFirst();
        // An existing answer keeps its ids and has only isRight and itemPick replaced, so put
        // updates it in place.
        if (record == null) {
            record = new EntityLearnExam();
            record.setQuestionId(qid);
            record.setUserId(BaseDefaultPreferences.getUserIdString());
            record.setKmType(kmType);
            record.setCarType(carType);
            record.setRight(isRight);
            record.setItemPick(itemPick);
            box.put(record);
        } else {
            record.setRight(isRight);
            record.setItemPick(itemPick);
            box.put(record);
        }
    }

    /**
     * With isError false, every answer for the user, kmType and carType is returned; with true,
     * only the answers stored as wrong.
     */
    public List<EntityLearnExam> getLearnExam(int kmType, int carType, boolean isError) {
        QueryBuilder<EntityLearnExam> queryBuilder = ObjectBoxLearn.get().boxFor(EntityLearnExam.class).query();
        queryBuilder.equal(EntityLearnExam_.userId, BaseDefaultPreferences.getUserIdString(), QueryBuilder.StringOrder.CASE_INSENSITIVE);
        queryBuilder.equal(EntityLearnExam_.kmType, kmType);
        queryBuilder.equal(EntityLearnExam_.carType, carType);
        if (isError) {
            queryBuilder.equal(EntityLearnExam_.isRight, false);
        }
        return queryBuilder.build().find();
    }

    /**
     * Removes all exam answers for the user, kmType and carType, whether right or wrong.
     */
    public void cleanLearnExam(int kmType, int carType) {
        ObjectBoxLearn.get().boxFor(EntityLearnExam.class).query()
                .equal(EntityLearnExam_.userId, BaseDefaultPreferences.getUserIdString(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .equal(EntityLearnExam_.kmType, kmType)
                .equal(EntityLearnExam_.carType, carType).build()
                .remove();
    }

    /**
     * @return true when a previously wrong record is reset to right
     */
    public boolean saveLearnDone(long qid, int kmType, int carType, boolean isRight, int itemPick, boolean shuffled) {
        boolean reset = false;
        Box<EntityLearnDone> box = ObjectBoxLearn.get().boxFor(EntityLearnDone.class);
        // The lookup ignores carType, so a single record per user, kmType and question holds
        // across car types. Each write below stores the carType passed in.
        EntityLearnDone done = box.query()
                .equal(EntityLearnDone_.userId, BaseDefaultPreferences.getUserIdString(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .equal(EntityLearnDone_.kmType, kmType).equal(EntityLearnDone_.questionId, qid)
                .build().findFirst();
        if (done == null) {
//          不存在记录，新建
            done = new EntityLearnDone();
            done.setUserId(BaseDefaultPreferences.getUserIdString());
            done.setQuestionId(qid);
            done.setKmType(kmType);
            done.setCarType(carType);
            done.setRight(isRight);
            done.setNumber(1);
            done.setItemPick(itemPick);
            box.put(done);
        } else {
            // Transitions: right then right writes nothing; right then wrong restarts a wrong
            // record at number 1; wrong then right either clears it (shuffled, which returns true)
            // or only lowers number; wrong then wrong adds one to number. itemPick is updated only
            // on creation and on wrong answers.
            if (done.getIsRight()) {
//              之前正确
                if (!isRight) {
//                  又错误了
                    done.setRight(false);
                    done.setNumber(1);
                    done.setItemPick(itemPick);
                    done.setCarType(carType);
                    box.put(done);
                }
            } else {
//              之前错误
                if (isRight) {
//                  现在正确了
                    if (shuffled) {
//                      乱序，设置正确
                        done.setNumber(1);
                        done.setCarType(carType);
                        done.setRight(true);
                        box.put(done);
                        reset = true;
                    } else {
//                      顺序，减一次
                        int reduceNumber = done.getNumber() - 1;
                        // Ordered practice keeps the record wrong and steps number down with a
                        // floor of 1. For example, 3 becomes 2, and 1 would become 0, so it stays
                        // 1.
                        done.setNumber(reduceNumber < 1 ? 1 : reduceNumber);
                        done.setCarType(carType);
                        done.setRight(false);
                        box.put(done);
                    }
                } else {
//                  现在还是错误
                    done.setNumber(done.getNumber() + 1);
                    done.setItemPick(itemPick);
                    done.setCarType(carType);
                    done.setRight(false);
                    box.put(done);
                }
            }
        }
        return reset;
    }

    /**
     * Adds a collection record only if none exists for the user, kmType and question, so
     * collecting twice still leaves one record. carType is not stored.
     */
    public void saveLearnCollect(long qid, int kmType) {
        Box<EntityLearnCollect> box = ObjectBoxLearn.get().boxFor(EntityLearnCollect.class);

        EntityLearnCollect collect = box.query()
                .equal(EntityLearnCollect_.userId, BaseDefaultPreferences.getUserIdString(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .equal(EntityLearnCollect_.kmType, kmType)
                .equal(EntityLearnCollect_.questionId, qid).build().findFirst();
        if (collect == null) {
            collect = new EntityLearnCollect();
            collect.setUserId(BaseDefaultPreferences.getUserIdString());
            collect.setQuestionId(qid);
            collect.setKmType(kmType);
            box.put(collect);
        }
    }

    /**
     * Removes the record whether it is right or wrong. It also matches on carType, so a record
     * last written under another carType stays.
     */
    public void removeLearnDoneError(long qid, int kmType, int carType) {
        ObjectBoxLearn.get().boxFor(EntityLearnDone.class).query()
                .equal(EntityLearnDone_.userId, BaseDefaultPreferences.getUserIdString(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .equal(EntityLearnDone_.kmType, kmType)
                .equal(EntityLearnDone_.carType, carType)
                .equal(EntityLearnDone_.questionId, qid).build()
                .remove();
    }

    public void removeLearnCollect(long qid, int kmType) {
        ObjectBoxLearn.get().boxFor(EntityLearnCollect.class).query()
                .equal(EntityLearnCollect_.userId, BaseDefaultPreferences.getUserIdString(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .equal(EntityLearnCollect_.kmType, kmType)
                .equal(EntityLearnCollect_.questionId, qid).build()
                .remove();

    }

    /**
     * Only records still stored as wrong count as errors. A right answer in ordered practice
     * leaves a record here; it leaves only after a shuffled right answer or a removal.
     */
    public List<EntityLearnDone> getLearnError(int kmType, int carType) {
        return ObjectBoxLearn.get().boxFor(EntityLearnDone.class).query()
                .equal(EntityLearnDone_.userId, BaseDefaultPreferences.getUserIdString(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .equal(EntityLearnDone_.kmType, kmType)
                .equal(EntityLearnDone_.carType, carType)
                .equal(EntityLearnDone_.isRight, false).build()
                .find();
    }

    public List<EntityLearnCollect> getLearnCollect(int kmType) {
        return ObjectBoxLearn.get().boxFor(EntityLearnCollect.class).query()
                .equal(EntityLearnCollect_.userId, BaseDefaultPreferences.getUserIdString(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .equal(EntityLearnCollect_.kmType, kmType)
                .build().find();
    }

    /**
     * Question ids are cast from long to int for the returned set. An empty query result gives a
     * new empty set.
     */
    public Set<Integer> getLearnCollectIds(int kmType) {
        List<EntityLearnCollect> collect = ObjectBoxLearn.get().boxFor(EntityLearnCollect.class).query()
                .equal(EntityLearnCollect_.kmType, kmType)
                .equal(EntityLearnCollect_.userId, BaseDefaultPreferences.getUserIdString(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .build().find();
        if (collect.size() <= 0) {
            return new HashSet<>();
        } else {
            Set<Integer> ids = new HashSet<>();
            for (EntityLearnCollect collectTemp : collect) {
                ids.add((int) collectTemp.getQuestionId());
            }
            return ids;
        }
    }

    /**
     * Items with type 0 become wrong practice records with number 1, and any other type becomes a
     * collection record. A null or empty list changes nothing.
     */
    public void refreshDBErrorAndCollect(int kmType, int carType, ArrayList<BeanErrorCollectId> newArray) {
        if (newArray == null || newArray.size() <= 0)
            return;

        String userId = BaseDefaultPreferences.getUserIdString();
        List<EntityLearnDone> errorList = new ArrayList<>();
        List<EntityLearnCollect> collectList = new ArrayList<>();
        for (BeanErrorCollectId bean : newArray) {
            if (bean.getType() == 0) {
                EntityLearnDone temp = new EntityLearnDone();
                temp.setUserId(userId);
                temp.setQuestionId(bean.getQuestionId());
                temp.setKmType(kmType);
                temp.setCarType(carType);
                temp.setItemPick(temp.getItemPick());
                temp.setRight(false);
                temp.setNumber(1);
                errorList.add(temp);
            } else {
                EntityLearnCollect temp = new EntityLearnCollect();
                temp.setUserId(userId);
                temp.setQuestionId(bean.getQuestionId());
                temp.setKmType(kmType);
                collectList.add(temp);
            }
        }
        // With no error items, every practice record for the user, kmType and carType is removed,
        // right ones included. For example, a list holding only {type 1, q9} removes all those
        // done records, then replaces q9's collection record.
        if (errorList.size() == 0) {
            ObjectBoxLearn.get().boxFor(EntityLearnDone.class).query()
                    .equal(EntityLearnDone_.userId, BaseDefaultPreferences.getUserIdString(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                    .equal(EntityLearnDone_.kmType, kmType)
                    .equal(EntityLearnDone_.carType, carType).build()
                    .remove();
        } else {
            long[] array = new long[errorList.size()];
            int i = 0;
            for (EntityLearnDone done : errorList) {
                array[i++] = done.getQuestionId();
            }

            // A question keeps one record per user and kmType, whatever its car type or answer, so
            // every record with an incoming id is removed before the new ones are put; records not
            // in the list stay. The new ones all start wrong with number 1.
            ObjectBoxLearn.get().boxFor(EntityLearnDone.class).query()
                    .equal(EntityLearnDone_.userId, BaseDefaultPreferences.getUserIdString(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                    .equal(EntityLearnDone_.kmType, kmType)
                    .in(EntityLearnDone_.questionId, array).build().remove();
            ObjectBoxLearn.get().boxFor(EntityLearnDone.class).put(errorList);
        }
        // Collections follow the same scheme, scoped to user and kmType only. With no collection
        // items, every collection record for the kmType is removed; otherwise only the ids in the
        // list are replaced, and the others stay.
        if (collectList.size() == 0) {
            ObjectBoxLearn.get().boxFor(EntityLearnCollect.class).query()
                    .equal(EntityLearnCollect_.userId, BaseDefaultPreferences.getUserIdString(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                    .equal(EntityLearnCollect_.kmType, kmType).build().remove();
        } else {
            long[] array = new long[collectList.size()];
            int i = 0;
            for (EntityLearnCollect collect : collectList) {
                array[i++] = collect.getQuestionId();
            }
            ObjectBoxLearn.get().boxFor(EntityLearnCollect.class).query()
                    .equal(EntityLearnCollect_.userId, BaseDefaultPreferences.getUserIdString(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                    .equal(EntityLearnCollect_.kmType, kmType)
                    .in(EntityLearnCollect_.questionId, array).build().remove();
            ObjectBoxLearn.get().boxFor(EntityLearnCollect.class).put(collectList);
        }
    }

    public List<EntityLearnDone> getLearnDone(int kmType, String strIds) {
        // A null, empty or all-comma id string yields an empty list without running a query.
        long[] ids = toLongArray(strIds);
        if (ids == null || ids.length <= 0) {
            return new ArrayList<>();
        }
        return ObjectBoxLearn.get().boxFor(EntityLearnDone.class).query()
                .equal(EntityLearnDone_.kmType, kmType)
                .equal(EntityLearnDone_.userId, BaseDefaultPreferences.getUserIdString(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .in(EntityLearnDone_.questionId, ids).build().find();
    }

    /**
     * Returns, as ints, which of the given question ids have a practice record, right or wrong.
     * The input is parsed by toLongArray, so a malformed id throws.
     */
    public Set<Integer> getLearnDoneIds(int kmType, String strIds) {
        long[] ids = toLongArray(strIds);
        if (ids == null || ids.length <= 0) {
            return new HashSet<>();
        }
        List<EntityLearnDone> list = ObjectBoxLearn.get().boxFor(EntityLearnDone.class).query()
                .equal(EntityLearnDone_.kmType, kmType)
                .equal(EntityLearnDone_.userId, BaseDefaultPreferences.getUserIdString(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .in(EntityLearnDone_.questionId, ids).build().find();
        if (list.size() <= 0) {
            return new HashSet<>();
        } else {
            Set<Integer> doneIds = new HashSet<>();
            for (EntityLearnDone done : list) {
                doneIds.add((int) done.getQuestionId());
            }
            return doneIds;
        }
    }

    public int getLearnDoneCount(int kmType, int carType) {
        // Counts right and wrong records alike, and the long count is cast to int.
        return (int) ObjectBoxLearn.get().boxFor(EntityLearnDone.class).query()
                .equal(EntityLearnDone_.kmType, kmType)
                .equal(EntityLearnDone_.carType, carType)
                .equal(EntityLearnDone_.userId, BaseDefaultPreferences.getUserIdString(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                .build().count();
    }

    public void cleanLearnDone(int kmType, int carType, String strIds) {
        QueryBuilder<EntityLearnDone> queryBuilder = ObjectBoxLearn.get().boxFor(EntityLearnDone.class).query();
        if (queryBuilder != null) {
            queryBuilder.equal(EntityLearnDone_.userId, BaseDefaultPreferences.getUserIdString(), QueryBuilder.StringOrder.CASE_INSENSITIVE);
            queryBuilder.equal(EntityLearnDone_.kmType, kmType);
            queryBuilder.equal(EntityLearnDone_.carType, carType);
            // Without usable ids the id filter is skipped, so a null or empty string removes every
            // practice record for the user, kmType and carType, not none of them.
            long[] ids = toLongArray(strIds);
            if (ids != null && ids.length > 0) {
                queryBuilder.in(EntityLearnDone_.questionId, ids);
            }
            queryBuilder.build().remove();
        }
    }

    public void cleanLearnCollect(int kmType) {
        // Removes every collection record of the user for the kmType. Nothing is removed when
        // ObjectBoxLearn.get() returns null.
        if (ObjectBoxLearn.get() != null) {
            ObjectBoxLearn.get().boxFor(EntityLearnCollect.class).query()
                    .equal(EntityLearnCollect_.userId, BaseDefaultPreferences.getUserIdString(), QueryBuilder.StringOrder.CASE_INSENSITIVE)
                    .equal(EntityLearnCollect_.kmType, kmType)
                    .build().remove();
        }
    }
}
