/*
 * Holds the detail data of one game, mostly plain fields filled by JSON mapping. getVersionList
 * parses a version list with Gson from the JSON string in version.gameConfigJson. It keeps the
 * entries whose gameConfigId differs from this bean's id and caches the result in the private
 * versionList field, so later calls skip parsing.
 */
package com.bralatro.wmydn.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bralatro.wmydn.activity.gameDetail.adapter.GameStrategyAdapter;

import java.util.ArrayList;
import java.util.List;

public class GameDetailBean {
    // 游戏ID
    public String id;
    // 游戏名称
    public String gameName;
    // 游戏描述
    public String gameDesc;
    // 封面图片
    public String coverImg;
    // 推荐语
    public String recommonDesc;
    // 星级
    public String star;
    // 是否需要游戏账号
    public boolean hasAccount;
    // 攻略列表
    public List<GameStrategyAdapter.Strategy> strategyList;
    //云游戏ID
    public String cloudGameId;
    // 游戏款信息id
    public String gameInfoId;
    // 默认启动参数
    public String defaultStart;
    public String cloudVendor;
    public String hmBid;
    public String hmPackage;
    // 游戏类型
    public int gameType;
    public String mainImg;
    public GameVersionBean version;
    private ArrayList<GameVersionBean> versionList;
    // 分类名称列表
    public String[] categoryNameList;
    public String[] publicImgUrlsList;
    public String[] videoUrlsList;

    // 是否维护
    public int isMaintenance;
    // 状态
    public int status;
    public boolean hasGameAccountShelves;
    // 输入法模式
    public int inputMode;
    public int onMode;

    public int shSupport;


    /**
     * 解析版本配置，返回除当前配置外的其它版本（结果会缓存）
     */
    public ArrayList<GameVersionBean> getVersionList() {
        // Returns null, not an empty list, when there is no version or no JSON, and this check
        // runs before the cache is consulted.
        if (version == null || version.gameConfigJson == null) return null;
        if (versionList != null) return versionList;
        versionList = new ArrayList<>();
        List<GameVersionBean> list = new Gson().fromJson(version.gameConfigJson, new TypeToken<List<GameVersionBean>>() {
        }.getType());
        for (GameVersionBean item : list) {
            // With id "7" and JSON entries whose gameConfigId values are "7" and "9", only the "9"
            // entry is kept.
            if (!item.gameConfigId.equals(id)) {
                versionList.add(item);
            }
        }
        return versionList;
    }
}
