// Stand-in for the OS API horizonos.app.FocusViewParams: how the shell draws a panel in focus view.
package horizonos.app;

public final class FocusViewParams {
  public final int curvatureStyle;

  private FocusViewParams(int curvatureStyle) {
    this.curvatureStyle = curvatureStyle;
  }

  public static final class Builder {
    private int curvatureStyle;

    public Builder setCurvatureStyle(int style) {
      curvatureStyle = style;
      return this;
    }

    public FocusViewParams build() {
      return new FocusViewParams(curvatureStyle);
    }
  }
}
