/*
 * Adds no members, so it behaves exactly like AccountItemEntity.
 */
package com.bradavia.android.weixin.entity;

public class SquareItemEntity extends AccountItemEntity{
}
