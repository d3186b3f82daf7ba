/*
 * Describes the EntityLearnCollect model to ObjectBox as static constants: name, entity id, five
 * properties, the id property, an id getter and the cursor factory. Each EntityInfo method hands
 * one of these constants back unchanged. EntityLearnCollectCursor takes its property ids from the
 * Property fields here and its id getter from __ID_GETTER, so any change here changes what put
 * writes.
 */
package com.jx885.module.learn.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity info for EntityLearnCollect, exposing the property IDs through its public static final fields.
 */
public final class EntityLearnCollect_ implements EntityInfo<EntityLearnCollect> {

    public static final String __ENTITY_NAME = "EntityLearnCollect";

    public static final String __DB_NAME = "EntityLearnCollect";

    public static final int __ENTITY_ID = 2;

    public static final Class<EntityLearnCollect> __ENTITY_CLASS = EntityLearnCollect.class;

    public static final CursorFactory<EntityLearnCollect> __CURSOR_FACTORY = new EntityLearnCollectCursor.Factory();

    static final EntityLearnCollectIdGetter __ID_GETTER = new EntityLearnCollectIdGetter();

    /**
     * Must stay above the Property fields, which are built with it. Static fields initialise top
     * to bottom, so a lower __INSTANCE would reach them as null.
     */
    public final static EntityLearnCollect_ __INSTANCE = new EntityLearnCollect_();

    /**
     * Arguments are entity info, ordinal, property id, Java type and name; true marks the id
     * property and the last string is its database name. The cursor's put uses the property id,
     * for example 6 for questionId.
     */
    public final static Property<EntityLearnCollect> id = new Property<>(__INSTANCE, 0, 4, long.class, "id", true, "id");

    public final static Property<EntityLearnCollect> userId = new Property<>(__INSTANCE, 1, 5, String.class, "userId");

    public final static Property<EntityLearnCollect> questionId = new Property<>(__INSTANCE, 2, 6, long.class, "questionId");

    public final static Property<EntityLearnCollect> kmType = new Property<>(__INSTANCE, 3, 2, int.class, "kmType");

    public final static Property<EntityLearnCollect> pick = new Property<>(__INSTANCE, 4, 3, int.class, "pick");

    /**
     * Lists the properties in ordinal order, 0 to 4.
     */
    @SuppressWarnings("unchecked")
    public final static Property<EntityLearnCollect>[] __ALL_PROPERTIES = new Property[]{
            id,
            userId,
            questionId,
            kmType,
            pick
    };

    public final static Property<EntityLearnCollect> __ID_PROPERTY = id;

    @Override
    public Class<EntityLearnCollect> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<EntityLearnCollect>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<EntityLearnCollect> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<EntityLearnCollect> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<EntityLearnCollect> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    static final class EntityLearnCollectIdGetter implements IdGetter<EntityLearnCollect> {

        @Override
        public long getId(EntityLearnCollect object) {
            // Reads the public id field directly, the same field the cursor's put overwrites with
            // the assigned id.
            return object.id;
        }
    }
}
