package com.ixvovik.ui.completion.jw;

/**
 * IJWCResult 查询结果的数据接口
 * 具体的查询结果集数据接口要实现此接口才能使用到JWebTop的 联想框框架
 */
public interface IJWCResultItem {

}
