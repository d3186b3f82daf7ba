/*
 * Describes the EntityLearnDone model to ObjectBox as static constants: name, entity id 1, eight
 * properties, the id property, an id getter that reads the public id field, and the factory that
 * makes EntityLearnDoneCursor. The EntityInfo methods only hand these constants back. The cursor's
 * put takes its property ids from the Property fields, so a change here changes what put writes.
 */
package com.jx885.module.learn.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Entity info for EntityLearnDone, exposing the property IDs through its public static final fields.
 */
public final class EntityLearnDone_ implements EntityInfo<EntityLearnDone> {

    public static final String __ENTITY_NAME = "EntityLearnDone";

    public static final String __DB_NAME = "EntityLearnDone";

    public static final int __ENTITY_ID = 1;

    public static final Class<EntityLearnDone> __ENTITY_CLASS = EntityLearnDone.class;

    public static final CursorFactory<EntityLearnDone> __CURSOR_FACTORY = new EntityLearnDoneCursor.Factory();

    static final EntityLearnDoneIdGetter __ID_GETTER = new EntityLearnDoneIdGetter();

    /**
     * Must stay above the Property fields, which are built with it. Static fields initialise in
     * order, so a later __INSTANCE would reach them as null.
     */
    public final static EntityLearnDone_ __INSTANCE = new EntityLearnDone_();

    /**
     * Arguments are entity info, ordinal, property id, type and name; the true flag and the last
     * name mark the id property. Property ids do not follow ordinals, for example kmType is
     * ordinal 3 with id 2.
     */
    public final static Property<EntityLearnDone> id = new Property<>(__INSTANCE, 0, 7, long.class, "id", true, "id");

    public final static Property<EntityLearnDone> userId = new Property<>(__INSTANCE, 1, 8, String.class, "userId");

    public final static Property<EntityLearnDone> questionId = new Property<>(__INSTANCE, 2, 9, long.class, "questionId");

    public final static Property<EntityLearnDone> kmType = new Property<>(__INSTANCE, 3, 2, int.class, "kmType");

    public final static Property<EntityLearnDone> carType = new Property<>(__INSTANCE, 4, 11, int.class, "carType");

    public final static Property<EntityLearnDone> itemPick = new Property<>(__INSTANCE, 5, 4, int.class, "itemPick");

    /**
     * Declared boolean here; the cursor stores it as 1 or 0.
     */
    public final static Property<EntityLearnDone> isRight = new Property<>(__INSTANCE, 6, 5, boolean.class, "isRight");

    public final static Property<EntityLearnDone> number = new Property<>(__INSTANCE, 7, 6, int.class, "number");

    /**
     * Lists the eight properties in ordinal order, 0 to 7.
     */
    @SuppressWarnings("unchecked")
    public final static Property<EntityLearnDone>[] __ALL_PROPERTIES = new Property[]{
            id,
            userId,
            questionId,
            kmType,
            carType,
            itemPick,
            isRight,
            number
    };

    public final static Property<EntityLearnDone> __ID_PROPERTY = id;

    @Override
    public Class<EntityLearnDone> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public Property<EntityLearnDone>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<EntityLearnDone> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<EntityLearnDone> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<EntityLearnDone> getCursorFactory() {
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

    static final class EntityLearnDoneIdGetter implements IdGetter<EntityLearnDone> {

        @Override
        public long getId(EntityLearnDone object) {
            // Reads the public id field directly, the same field the cursor overwrites after put.
            return object.id;
        }
    }
}
