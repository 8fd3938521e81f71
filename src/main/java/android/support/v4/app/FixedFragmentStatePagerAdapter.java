package android.support.v4.app;

/**
 * The application's base for pagers that keep the state of their fragments; it lives in the
 * support package beside the adapter it builds on.
 */
public abstract class FixedFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

  public FixedFragmentStatePagerAdapter(final FragmentManager fm) {
    super(fm);
  }
}
