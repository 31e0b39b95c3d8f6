/*
 * Gathers the app's view ids into one set of constants, each copied from the R.id field of the
 * same name, so code can refer to them through ViewIds. The fields are sorted by name, which
 * groups them by their prefixes as they stand.
 */
package ids;

import com.milerix.iti.R;

/**
 * The view ids that the screens, adapters and fragments look up: each is the R.id of the same name.
 */
public final class ViewIds {
    /**
     * Each value is read from R.id, so a view id renamed or removed in the layouts stops this
     * class from compiling instead of failing at run time.
     */
    public static final int btnAbstract = R.id.btnAbstract;
    public static final int btnAddNote = R.id.btnAddNote;
    public static final int btnAns = R.id.btnAns;
    public static final int btnDelete = R.id.btnDelete;
    public static final int btnMCQ = R.id.btnMCQ;
    public static final int btnNext = R.id.btnNext;
    public static final int btnPrev = R.id.btnPrev;
    public static final int btnPurchase = R.id.btnPurchase;
    public static final int btnRegister = R.id.btnRegister;
    public static final int btnSave = R.id.btnSave;
    public static final int btnSolution = R.id.btnSolution;
    public static final int btnVideo = R.id.btnVideo;
    /**
     * Like every field here, these hold only the id; the views themselves are looked up where they
     * are used.
     */
    public static final int etConfEmail = R.id.etConfEmail;
    public static final int etConfPassword = R.id.etConfPassword;
    public static final int etEmail = R.id.etEmail;
    public static final int etMobile = R.id.etMobile;
    public static final int etName = R.id.etName;
    public static final int etPassword = R.id.etPassword;
    public static final int etSearch = R.id.etSearch;
    /**
     * A new id goes in by name order, which keeps its prefix group together.
     */
    public static final int ivAddNote = R.id.ivAddNote;
    public static final int ivBack = R.id.ivBack;
    public static final int ivFav = R.id.ivFav;
    public static final int ivMsg = R.id.ivMsg;
    public static final int ivNext = R.id.ivNext;
    public static final int ivNote = R.id.ivNote;
    public static final int ivRelatedAb = R.id.ivRelatedAb;
    public static final int ivRelatedMCQ = R.id.ivRelatedMCQ;
    public static final int ivSearch = R.id.ivSearch;
    public static final int ivShare = R.id.ivShare;
    public static final int ivSolution = R.id.ivSolution;
    public static final int ivSummary = R.id.ivSummary;
    public static final int ivVideo = R.id.ivVideo;
    public static final int layoutBanner = R.id.layoutBanner;
    public static final int layoutChild = R.id.layoutChild;
    public static final int layoutFile = R.id.layoutFile;
    public static final int mcqPager = R.id.mcqPager;
    /**
     * Each of these names must exist as an id in some layout of the app, or R.id has no such
     * field.
     */
    public static final int rvDashboard = R.id.rvDashboard;
    public static final int rvMCQSection = R.id.rvMCQSection;
    public static final int rvMyNotes = R.id.rvMyNotes;
    public static final int rvSearch = R.id.rvSearch;
    public static final int rvStatistic = R.id.rvStatistic;
    public static final int rvSubCategory = R.id.rvSubCategory;
    public static final int rvSubTopic = R.id.rvSubTopic;
    public static final int scLang = R.id.scLang;
    public static final int tabLayout = R.id.tabLayout;
    public static final int tvAddNote = R.id.tvAddNote;
    public static final int tvChangePass = R.id.tvChangePass;
    public static final int tvCounter = R.id.tvCounter;
    public static final int tvCurrentPlan = R.id.tvCurrentPlan;
    public static final int tvDate = R.id.tvDate;
    public static final int tvFileName = R.id.tvFileName;
    public static final int tvLbl = R.id.tvLbl;
    public static final int tvNotification = R.id.tvNotification;
    public static final int tvSolutionTitle = R.id.tvSolutionTitle;
    public static final int tvTitle = R.id.tvTitle;
    /**
     * viewPager sits here by name order, not beside mcqPager.
     */
    public static final int viewPager = R.id.viewPager;
    public static final int wvSolution = R.id.wvSolution;

    /**
     * The private constructor keeps the class from being instantiated; it only holds constants.
     */
    private ViewIds() {
    }
}
