/*
 * Holds one question's new-rule flag. Null, or any value other than exactly "Y", means the
 * question is not marked.
 */
package com.jx885.axjk.proxy.model.bodydto;

/**
 * A question of the grid; newRuleFlag "Y" marks one under the new rules.
 */
public class QuestionBankIdsDto {
    private String newRuleFlag;

    public String getNewRuleFlag() {
        return newRuleFlag;
    }

    public void setNewRuleFlag(String newRuleFlag) {
        this.newRuleFlag = newRuleFlag;
    }
}
