/*
 * Writes EntityLearnDone objects into ObjectBox through the native collect call. ObjectBox builds
 * this cursor through the nested Factory held by EntityLearnDone_. put reads userId, questionId,
 * kmType, carType, itemPick, number and isRight from the entity and pairs each one with its
 * property id from EntityLearnDone_. It then stores the returned id back in the entity.
 */
package com.jx885.module.learn.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class EntityLearnDoneCursor extends Cursor<EntityLearnDone> {
    private static final EntityLearnDone_.EntityLearnDoneIdGetter ID_GETTER = EntityLearnDone_.__ID_GETTER;


    private final static int __ID_userId = EntityLearnDone_.userId.id;
    private final static int __ID_questionId = EntityLearnDone_.questionId.id;
    private final static int __ID_kmType = EntityLearnDone_.kmType.id;
    private final static int __ID_carType = EntityLearnDone_.carType.id;
    private final static int __ID_itemPick = EntityLearnDone_.itemPick.id;
    private final static int __ID_isRight = EntityLearnDone_.isRight.id;
    private final static int __ID_number = EntityLearnDone_.number.id;

    public EntityLearnDoneCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EntityLearnDone_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(EntityLearnDone entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database. Returns the ID of the entity (new or existing).
     */
    @Override
    public final long put(EntityLearnDone entity) {
        String userId = entity.getUserId();
        // A null userId is passed with 0 in place of its own property id.
        int __id1 = userId != null ? __ID_userId : 0;

        // isRight goes in as 1 or 0. Each value sits right after the property id it belongs to, so
        // number comes before isRight here although the model lists them the other way round.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, userId, 0, null, 0, null, 0, null, __ID_questionId, entity.getQuestionId(),  __ID_kmType, entity.getKmType(), __ID_carType, entity.getCarType(), __ID_itemPick, entity.getItemPick(), __ID_number, entity.getNumber(), __ID_isRight, entity.isRight() ? 1 : 0, 0, 0, 0, 0);
        // An entity put with id 0 gets its newly assigned id written back here.
        entity.id = __assignedId;
        return __assignedId;
    }

    static final class Factory implements CursorFactory<EntityLearnDone> {
        @Override
        public Cursor<EntityLearnDone> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new EntityLearnDoneCursor(tx, cursor, boxStore);
        }
    }
}
