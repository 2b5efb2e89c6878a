/*
 * Level block nested in both the profile response and the third-party login response. It holds a
 * level id and name, experience thresholds, descriptive text and a privilege count. Both response
 * handlers copy every field into the account store except currentExperience.
 */
package com.bradarix.tlx.bean.api.accounts;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserLevelEntity {

    /**
     * 等级编号
     */
    @Expose
    @SerializedName("LevelID")
    public int levelID;

    /**
     * 等级名称
     */
    @Expose
    @SerializedName("LevelName")
    public String levelName;

    /**
     * 达到该等级的经验值
     */
    @Expose
    @SerializedName("CurrentExperience")
    public int currentExperience;


    /**
     * 达到下一个等级的经验值
     */
    @Expose
    @SerializedName("UpgradeExperience")
    public int upgradeExperience;

    /**
     * 用户经验值名称与描述
     */
    @Expose
    @SerializedName("ExperienceDescription")
    public String experienceDescription;

    /**
     * 特权
     */
    @Expose
    @SerializedName("Privilege")
    public Privilege privilege;


    /**
     * Wrapper for the nested Privilege object; handlers read count only when the object itself is
     * present.
     */
    public static class Privilege {

        /**
         * 特权数量
         */
        @Expose
        @SerializedName("Count")
        public int count;
    }
}
