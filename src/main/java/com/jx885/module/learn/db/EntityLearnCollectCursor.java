/*
 * Writes EntityLearnCollect objects into ObjectBox. The library builds this cursor through the
 * nested Factory that EntityLearnCollect_ exposes. put takes userId, questionId, kmType and pick
 * from the entity and hands them to the native collect call in one step.
 */
package com.jx885.module.learn.db;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class EntityLearnCollectCursor extends Cursor<EntityLearnCollect> {
    private static final EntityLearnCollect_.EntityLearnCollectIdGetter ID_GETTER = EntityLearnCollect_.__ID_GETTER;


    /**
     * Property ids are copied once from EntityLearnCollect_, so they always match the ids that
     * class declares.
     */
    private final static int __ID_userId = EntityLearnCollect_.userId.id;
    private final static int __ID_questionId = EntityLearnCollect_.questionId.id;
    private final static int __ID_kmType = EntityLearnCollect_.kmType.id;
    private final static int __ID_pick = EntityLearnCollect_.pick.id;

    public EntityLearnCollectCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, EntityLearnCollect_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(EntityLearnCollect entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its database. Returns the ID of the entity (new or existing).
     */
    @Override
    public final long put(EntityLearnCollect entity) {
        String userId = entity.getUserId();
        // A null userId is passed with 0 in place of its property id, alongside the null value.
        int __id1 = userId != null ? __ID_userId : 0;

        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id1, userId, 0, null, 0, null, 0, null, __ID_questionId, entity.getQuestionId(),  __ID_kmType, entity.getKmType(), __ID_pick, entity.getPick(), 0, 0, 0, 0, 0, 0,0,0,0,0);
        // Writes the assigned id back, so an entity put with id 0 carries its new id afterwards.
        entity.id = __assignedId;
        return __assignedId;
    }

    static final class Factory implements CursorFactory<EntityLearnCollect> {
        @Override
        public Cursor<EntityLearnCollect> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new EntityLearnCollectCursor(tx, cursor, boxStore);
        }
    }
}
