/*
 * Describes the EntityLearnExam entity to ObjectBox: its names, its entity id, one Property per
 * field, the key getter and the cursor factory. MyObjectBox registers __INSTANCE, and the cursor
 * reads its property ids from these constants.
 */
package com.jx885.module.learn.db;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class EntityLearnExam_ implements EntityInfo<EntityLearnExam> {
    public static final String __DB_NAME = "EntityLearnExam";
    /**
     * Must equal the entity id 3 given to this entity in MyObjectBox.
     */
    public static final int __ENTITY_ID = 3;
    public static final String __ENTITY_NAME = "EntityLearnExam";
    public final static Class<EntityLearnExam> __ENTITY_CLASS = EntityLearnExam.class;
    public final static CursorFactory<EntityLearnExam> __CURSOR_FACTORY = new EntityLearnExamCursor.Factory();
    static final EntityLearnExamIdGetter __ID_GETTER = new EntityLearnExamIdGetter();
    public final static EntityLearnExam_ __INSTANCE = new EntityLearnExam_();

    /**
     * The arguments are the entity, the ordinal in __ALL_PROPERTIES, the model property id, the
     * Java type and the name. The id property also passes true and its database name.
     */
    public static final Property<EntityLearnExam> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property<EntityLearnExam> userId = new Property<>(__INSTANCE, 1, 2, String.class, "userId");
    public static final Property<EntityLearnExam> questionId = new Property<>(__INSTANCE, 2, 3, long.class, "questionId");
    public static final Property<EntityLearnExam> kmType = new Property<>(__INSTANCE, 3, 4, int.class, "kmType");
    /**
     * Model property ids do not follow the ordinals. The ids carType 8, itemPick 7 and isRight 6
     * match those built for EntityLearnExam in MyObjectBox.
     */
    public static final Property<EntityLearnExam> carType = new Property<>(__INSTANCE, 4, 8, int.class, "carType");
    public static final Property<EntityLearnExam> itemPick = new Property<>(__INSTANCE, 5, 7, int.class, "itemPick");
    public static final Property<EntityLearnExam> isRight = new Property<>(__INSTANCE, 6, 6, boolean.class, "isRight");

    /**
     * The array order follows the ordinals 0 to 6 given above.
     */
    public final static Property<EntityLearnExam>[] __ALL_PROPERTIES = new Property[] {id, userId, questionId, kmType, carType, itemPick, isRight};
    public final static Property<EntityLearnExam> __ID_PROPERTY = id;

    @Override
    public Class<EntityLearnExam> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getEntityName() {
        // These literals repeat the constants above and must change together with them.
        return "EntityLearnExam";
    }

    @Override
    public int getEntityId() {
        return 3;
    }

    @Override
    public String getDbName() {
        return "EntityLearnExam";
    }

    @Override
    public Property<EntityLearnExam>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property<EntityLearnExam> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<EntityLearnExam> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<EntityLearnExam> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    /**
     * Reads the public id field directly. The cursor uses it to find an object's key.
     */
    static final class EntityLearnExamIdGetter implements IdGetter<EntityLearnExam> {
        @Override
        public long getId(EntityLearnExam object) {
            return object.id;
        }
    }
}
