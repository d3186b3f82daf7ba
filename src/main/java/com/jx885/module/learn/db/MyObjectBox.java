package com.jx885.module.learn.db;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(EntityLearnCollect_.__INSTANCE);
        builder.entity(EntityLearnDone_.__INSTANCE);
        builder.entity(EntityLearnExam_.__INSTANCE);
        return builder;
    }
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // Each pair is (id, uid). The last entity id is 3 (EntityLearnExam), and the last index id
        // 8 is the questionId index of EntityLearnDone.
        modelBuilder.lastEntityId(3, 390205950664731264L);
        modelBuilder.lastIndexId(8, 5373890988904942417L);
        // No relations are declared, so this stays at zero.
        modelBuilder.lastRelationId(0, 0L);
        buildEntityEntityLearnCollect(modelBuilder);
        buildEntityEntityLearnDone(modelBuilder);
        buildEntityEntityLearnExam(modelBuilder);
        return modelBuilder.build();
    }
    /**
     * Type codes follow ObjectBox PropertyType: 6 long, 9 String, 5 int, 1 boolean.
     */
    private static void buildEntityEntityLearnCollect(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("EntityLearnCollect");
        entityBuilder.id(2, 1119726879676238623L).lastPropertyId(6, 5222836756816666190L);
        // Flag 1 marks the id. 2048 is a hashed index on the string. 12 is indexed plus not-null,
        // and 4 is not-null alone.
        entityBuilder.property("id", 6).id(4, 7353813880107691716L).flags(1);
        entityBuilder.property("userId", 9).id(5, 5425959392500045352L).flags(2048).indexId(3, 1564080015576365443L);
        entityBuilder.property("questionId", 6).id(6, 5222836756816666190L).flags(12).indexId(4, 5117484618937261563L);
        entityBuilder.property("kmType", 5).id(2, 4679458303171596888L).flags(4);
        entityBuilder.property("pick", 5).id(3, 314056281951177306L).flags(4);
        entityBuilder.entityDone();
    }
    private static void buildEntityEntityLearnDone(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("EntityLearnDone");
        // lastPropertyId must be at least the highest property id listed here, 11 for carType. Ids
        // not listed stay unused.
        entityBuilder.id(1, 4282615834935159349L).lastPropertyId(11, 7687256391837643325L);
        entityBuilder.property("id", 6).id(7, 1960769696098604861L).flags(1);
        entityBuilder.property("userId", 9).id(8, 1712096730250407517L).flags(2048).indexId(7, 5032894273178864973L);
        entityBuilder.property("questionId", 6).id(9, 7770820272644113855L).flags(12).indexId(8, 5373890988904942417L);
        entityBuilder.property("kmType", 5).id(2, 577825766718979706L).flags(4);
        entityBuilder.property("carType", 5).id(11, 7687256391837643325L).flags(4);
        entityBuilder.property("itemPick", 5).id(4, 3798131356065966184L).flags(4);
        entityBuilder.property("isRight", 1).id(5, 1325280229392493192L).flags(4);
        entityBuilder.property("number", 5).id(6, 3882375088069284696L).flags(4);
        entityBuilder.entityDone();
    }
    private static void buildEntityEntityLearnExam(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("EntityLearnExam");
        // Property ids here must equal the second Property argument in EntityLearnExam_, e.g.
        // carType 8 and itemPick 7.
        entityBuilder.id(3, 390205950664731264L).lastPropertyId(8, 7758803926094079291L);
        entityBuilder.property("id", 6).id(1, 2126532333237932532L).flags(1);
        entityBuilder.property("userId", 9).id(2, 4872012822114304006L).flags(2048).indexId(5, 7913287644646441256L);
        entityBuilder.property("questionId", 6).id(3, 4626637701708516425L).flags(12).indexId(6, 3829959401815934388L);
        entityBuilder.property("kmType", 5).id(4, 1975932382644031654L).flags(4);
        entityBuilder.property("carType", 5).id(8, 7758803926094079291L).flags(4);
        entityBuilder.property("itemPick", 5).id(7, 807859064940727683L).flags(4);
        entityBuilder.property("isRight", 1).id(6, 1068257579878250675L).flags(4);
        entityBuilder.entityDone();
    }
}
