package com.ixvovik.ui.completion.jw;

/**
 * IJWCResultProvider 查询结果提供者接口
 * 用来查询提供联想框的联想结果集
 */
public interface IJWCResultProvider<T extends IJWCResultItem> {

    /**
     * JWebTop的联想框初始化后会将数据联想查询的请求转发此此函数
     * @param completion        查询的请求发起对象
     * @param receiver          发起对象会将此对象传递给 查询结果接收者的接口对象
     * @return                  返回查询的结果集
     */
    public IJWCResult<T> query(JWCompletion<T> completion, IJWCResultReceiver<T> receiver);

}
