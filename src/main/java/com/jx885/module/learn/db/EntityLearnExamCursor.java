/*
 * Writes EntityLearnExam objects into the ObjectBox store through a native cursor. The nested
 * Factory makes one cursor for each transaction, getId reads the key through the generated getter,
 * and put sends every property in one collect call, then stores the assigned key back on the
 * entity.
 */
package com.jx885.module.learn.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class EntityLearnExamCursor extends Cursor<EntityLearnExam> {
    /**
     * Registered as EntityLearnExam_.__CURSOR_FACTORY, so ObjectBox calls it whenever a
     * transaction needs a cursor for this entity.
     */
    static final class Factory implements CursorFactory<EntityLearnExam> {
        @Override
        public Cursor<EntityLearnExam> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new EntityLearnExamCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final EntityLearnExam_.EntityLearnExamIdGetter ID_GETTER = EntityLearnExam_.__ID_GETTER;


    private static final int __ID_userId = EntityLearnExam_.userId.id;
    private static final int __ID_questionId = EntityLearnExam_.questionId.id;
    private static final int __ID_kmType = EntityLearnExam_.kmType.id;
    private static final int __ID_carType = EntityLearnExam_.carType.id;
    private static final int __ID_itemPick = EntityLearnExam_.itemPick.id;
    private static final int __ID_isRight = EntityLearnExam_.isRight.id;

    public EntityLearnExamCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EntityLearnExam_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(EntityLearnExam entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(EntityLearnExam entity) {
        String userId = entity.getUserId();
        // A property id of 0 makes collect skip that slot, so a null userId is stored as absent
        // rather than as a string.
        int __id2 = userId != null ? __ID_userId : 0;

        // Slots that this entity does not use are passed with id 0 and an empty value.
        // FIRST|COMPLETE marks this single call as carrying the whole object, and the boolean goes
        // in as 1 or 0 because the slots are numeric.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __id2, userId, 0, null, 0, null, 0, null,
                __ID_questionId, entity.getQuestionId(), __ID_kmType, entity.getKmType(),
                __ID_carType, entity.getCarType(), __ID_itemPick, entity.getItemPick(),
                __ID_isRight, entity.isRight() ? 1 : 0,  0, 0, 0, 0.0F, 0, 0.0);

        // The key returned by the store is written back, so an entity saved with id 0 leaves put
        // holding its new key.
        entity.id = __assignedId;
        return __assignedId;

    }
}
