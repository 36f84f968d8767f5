// Stand-in for the OS API horizonos.app.TheaterModeParams: how the shell draws a panel in
// theater mode.
package horizonos.app;

public final class TheaterModeParams {
  public final int curvatureStyle;

  private TheaterModeParams(int curvatureStyle) {
    this.curvatureStyle = curvatureStyle;
  }

  public static final class Builder {
    private int curvatureStyle;

    public Builder setCurvatureStyle(int style) {
      curvatureStyle = style;
      return this;
    }

    public TheaterModeParams build() {
      return new TheaterModeParams(curvatureStyle);
    }
  }
}
