/*
 * Outcome of one result poll, mapped from the engine's result status.
 */
package com.elsavia.msc.business.impl;

public enum MscResultStatus {
    error, noResult, hasResult, resultOver
}
