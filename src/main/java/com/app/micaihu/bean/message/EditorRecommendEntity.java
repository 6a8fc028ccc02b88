package com.app.micaihu.bean.message;

/**
 * 旧版小编推荐条目
 */
public class EditorRecommendEntity {
}
