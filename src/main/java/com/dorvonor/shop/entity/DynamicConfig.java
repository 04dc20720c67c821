/*
 * Empty class with no fields, used as the payload type of ConfigData.
 */
package com.dorvonor.shop.entity;

public class DynamicConfig {
}
