/*
 * Builds the schema for the three learn entities and returns a BoxStoreBuilder that knows their
 * EntityInfo classes. builder first encodes the model through getModel, then registers each
 * generated info. getModel fixes the highest entity and index ids and adds each entity with its
 * properties, flags and indexes. The uid values are what tie these ids to entities already stored
 * on disk.
 */
package com.jx885.module.learn.db;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

public class MyObjectBox {
    /**
     * Each registered EntityInfo must match an entity of the same name and id in the model that
     * getModel builds.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(EntityLearnCollect_.__INSTANCE);
        builder.entity(EntityLearnDone_.__INSTANCE);
        builder.entity(EntityLearnExam_.__INSTANCE);
        return builder;
    }
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Entity id 3 is the highest in use, and this uid matches EntityLearnExam's uid.
        modelBuilder.lastEntityId(3, 390205950664731264L);
        // Index id 8 is the highest in use and belongs to EntityLearnDone.questionId. The other
        // indexes use ids 3 to 7.
        modelBuilder.lastIndexId(8, 5373890988904942417L);
        // None of these entities declares a relation.
        modelBuilder.lastRelationId(0, 0L);
        buildEntityEntityLearnCollect(modelBuilder);
        buildEntityEntityLearnDone(modelBuilder);
        buildEntityEntityLearnExam(modelBuilder);
        return modelBuilder.build();
    }
    private static void buildEntityEntityLearnCollect(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("EntityLearnCollect");
        // The last property id 6 and its uid are those of questionId below, the highest property
        // id in this entity.
        entityBuilder.id(2, 1119726879676238623L).lastPropertyId(6, 5222836756816666190L);
        entityBuilder.property("id", PropertyType.Long).id(4, 7353813880107691716L).flags(PropertyFlags.ID);
        // The string userId gets a hash-based index, and questionId gets a value index and cannot
        // be null.
        entityBuilder.property("userId", PropertyType.String).id(5, 5425959392500045352L).flags(PropertyFlags.INDEX_HASH).indexId(3, 1564080015576365443L);
        entityBuilder.property("questionId", PropertyType.Long).id(6, 5222836756816666190L).flags(PropertyFlags.INDEXED | PropertyFlags.NOT_NULL).indexId(4, 5117484618937261563L);
        // Property ids are only unique within one entity, so id 2 appears here and again in
        // EntityLearnDone with a different uid.
        entityBuilder.property("kmType", PropertyType.Int).id(2, 4679458303171596888L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("pick", PropertyType.Int).id(3, 314056281951177306L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }
    private static void buildEntityEntityLearnDone(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("EntityLearnDone");
        // The last property id 11 matches carType below. It does not match the last line declared.
        entityBuilder.id(1, 4282615834935159349L).lastPropertyId(11, 7687256391837643325L);
        entityBuilder.property("id", PropertyType.Long).id(7, 1960769696098604861L).flags(PropertyFlags.ID);
        entityBuilder.property("userId", PropertyType.String).id(8, 1712096730250407517L).flags(PropertyFlags.INDEX_HASH).indexId(7, 5032894273178864973L);
        entityBuilder.property("questionId", PropertyType.Long).id(9, 7770820272644113855L).flags(PropertyFlags.INDEXED | PropertyFlags.NOT_NULL).indexId(8, 5373890988904942417L);
        entityBuilder.property("kmType", PropertyType.Int).id(2, 577825766718979706L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("carType", PropertyType.Int).id(11, 7687256391837643325L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("itemPick", PropertyType.Int).id(4, 3798131356065966184L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("isRight", PropertyType.Bool).id(5, 1325280229392493192L).flags(PropertyFlags.NOT_NULL);
        // number exists only in EntityLearnDone. EntityLearnExam has the same fields without it.
        entityBuilder.property("number", PropertyType.Int).id(6, 3882375088069284696L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }
    private static void buildEntityEntityLearnExam(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("EntityLearnExam");
        // The last property id 8 is carType's. The ids, flags and indexes here must match the
        // Property ids in EntityLearnExam_.
        entityBuilder.id(3, 390205950664731264L).lastPropertyId(8, 7758803926094079291L);
        entityBuilder.property("id", PropertyType.Long).id(1, 2126532333237932532L).flags(PropertyFlags.ID);
        entityBuilder.property("userId", PropertyType.String).id(2, 4872012822114304006L).flags(PropertyFlags.INDEX_HASH).indexId(5, 7913287644646441256L);
        entityBuilder.property("questionId", PropertyType.Long).id(3, 4626637701708516425L).flags(PropertyFlags.INDEXED | PropertyFlags.NOT_NULL).indexId(6, 3829959401815934388L);
        entityBuilder.property("kmType", PropertyType.Int).id(4, 1975932382644031654L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("carType", PropertyType.Int).id(8, 7758803926094079291L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("itemPick", PropertyType.Int).id(7, 807859064940727683L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("isRight", PropertyType.Bool).id(6, 1068257579878250675L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();
    }
}
