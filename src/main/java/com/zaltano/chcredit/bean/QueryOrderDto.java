/*
 * Declares a serializable type that has no fields, methods or pool of its own.
 */
package com.zaltano.chcredit.bean;

import java.io.Serializable;

/**
 * 订单（QueryOrderSureActivity 只用作列表的元素类型）
 */
public final class QueryOrderDto implements Serializable {

    private static final long serialVersionUID = 1L;
}
