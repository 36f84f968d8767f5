package com.facebook.fury.props;

public interface ReqPropsProvider {
    boolean shouldFillReqContextProps$5df4ec59();
    boolean shouldFillReqChainProps$255f299();
    /**
     * When true, a same-props continuation opens a new context instead of reusing the active one.
     */
    boolean canEnhanceCurrentScope$5df4ec59();
}
