/*
 * Empty abstract base type. OnlineAppItem extends it, so its instances can be held through this
 * type.
 */
package com.core.model.data;

public abstract class ResponseSubBean {}
