package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/** The tabs of a question screen: each fragment with its title. */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public ViewPagerAdapter(FragmentManager fm) {
        // Only the visible tab's fragment is resumed; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    /**
     * The fragment that the system restored in the pager's first tab, or else fresh: after a
     * recreation the pager shows the restored one, so that is the one the screen must act on.
     */
    @SuppressWarnings("unchecked")
    public static <F extends Fragment> F restoredOr(FragmentManager fm, int pagerId, F fresh) {
        // This matches the tag FragmentPagerAdapter gives to position 0 of the pager with this id,
        // so only the first tab is found.
        Fragment restored = fm.findFragmentByTag("android:switcher:" + pagerId + ":0");
        return restored != null ? (F) restored : fresh;
    }

    /**
     * Fragments and titles are added in pairs, so both lists keep the same length and share
     * indexes.
     */
    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
