/*
 * Flags a props provider reports; onStart reads canEnhanceCurrentScope.
 */
package com.facebook.fury.props;

public interface ReqPropsProvider {
    boolean shouldFillReqContextProps();
    boolean shouldFillReqChainProps();
    boolean canEnhanceCurrentScope();
}
