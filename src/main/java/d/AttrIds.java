/*
 * Holds attribute ids as int constants in a class with no methods, so other code can refer to them
 * by name. Each field is a static final int set from a literal, so Java treats it as a
 * compile-time constant and copies the value into every class that uses it. A changed value
 * therefore reaches those classes only when they are recompiled. The fields form two runs. The
 * first runs in rising value order from actionBarDivider to windowNoTitle. Then comes
 * textColorSearchUrl, followed by a second rising run, from actionBarPopupTheme to toolbarStyle,
 * whose values fill gaps in the first. No two fields share a value.
 */
package d;

/**
 * Attribute resource ids
 */
public final class AttrIds {
    /**
     * At 2130903043 this is the smallest value in the class.
     */
    public static final int actionBarDivider = 2130903043;

    /**
     * The values jump from 2130903044 to 2130903047 at actionBarSplitStyle. The two skipped
     * values, 2130903045 and 2130903046, belong to actionBarPopupTheme and actionBarSize in the
     * second run.
     */
    public static final int actionBarItemBackground = 2130903044;

    public static final int actionBarSplitStyle = 2130903047;

    /**
     * Six values lie between 2130903047 and 2130903054. actionBarStyle, actionBarTabBarStyle,
     * actionBarTabStyle, actionBarTabTextStyle, actionBarTheme and actionBarWidgetTheme hold
     * 2130903048 to 2130903053, in that order.
     */
    public static final int actionButtonStyle = 2130903054;

    /**
     * The one value skipped before this field, 2130903055, belongs to actionDropDownStyle.
     */
    public static final int actionLayout = 2130903056;

    public static final int actionMenuTextAppearance = 2130903057;

    public static final int actionMenuTextColor = 2130903058;

    /**
     * From here the values run from 2130903059 to 2130903073 with no break, once
     * actionModePopupWindowStyle, actionModeShareDrawable and actionModeStyle from the second run
     * are counted in.
     */
    public static final int actionModeBackground = 2130903059;

    public static final int actionModeCloseButtonStyle = 2130903060;

    public static final int actionModeCloseContentDescription = 2130903061;

    public static final int actionModeCloseDrawable = 2130903062;

    public static final int actionModeCopyDrawable = 2130903063;

    public static final int actionModeCutDrawable = 2130903064;

    public static final int actionModeFindDrawable = 2130903065;

    public static final int actionModePasteDrawable = 2130903066;

    public static final int actionModeSelectAllDrawable = 2130903068;

    public static final int actionModeSplitBackground = 2130903070;

    public static final int actionModeTheme = 2130903072;

    public static final int actionModeWebSearchDrawable = 2130903073;

    /**
     * actionOverflowButtonStyle and actionOverflowMenuStyle take 2130903074 and 2130903075. The
     * value between this field and actionViewClass, 2130903077, belongs to no field.
     */
    public static final int actionProviderClass = 2130903076;

    public static final int actionViewClass = 2130903078;

    public static final int activityChooserViewStyle = 2130903080;

    /**
     * The next field here, allowStacking, jumps to 2130903089. alertDialogCenterButtons,
     * alertDialogStyle and alertDialogTheme hold the values in between, 2130903086 to 2130903088.
     */
    public static final int alertDialogButtonGroupStyle = 2130903085;

    public static final int allowStacking = 2130903089;

    public static final int alphabeticModifiers = 2130903091;

    public static final int arrowHeadLength = 2130903103;

    public static final int arrowShaftLength = 2130903104;

    /**
     * The five autoSize fields take 2130903108 to 2130903112 with no gap.
     * autoCompleteTextViewStyle sits just before them, at 2130903107.
     */
    public static final int autoSizeMaxTextSize = 2130903108;

    public static final int autoSizeMinTextSize = 2130903109;

    public static final int autoSizePresetSizes = 2130903110;

    public static final int autoSizeStepGranularity = 2130903111;

    public static final int autoSizeTextType = 2130903112;

    public static final int background = 2130903114;

    public static final int backgroundSplit = 2130903121;

    public static final int backgroundStacked = 2130903122;

    /**
     * backgroundSplit, backgroundStacked, backgroundTint and backgroundTintMode form the unbroken
     * block 2130903121 to 2130903124.
     */
    public static final int backgroundTint = 2130903123;

    public static final int backgroundTintMode = 2130903124;

    public static final int barLength = 2130903131;

    public static final int borderlessButtonStyle = 2130903150;

    /**
     * From buttonBarButtonStyle (2130903168) to buttonPanelSideLayout (2130903176), each field is
     * one more than the last. 2130903177 is then unused, and buttonStyle takes 2130903178.
     */
    public static final int buttonBarButtonStyle = 2130903168;

    public static final int buttonBarNegativeButtonStyle = 2130903169;

    public static final int buttonBarNeutralButtonStyle = 2130903170;

    public static final int buttonBarPositiveButtonStyle = 2130903171;

    public static final int buttonBarStyle = 2130903172;

    public static final int buttonCompat = 2130903173;

    public static final int buttonGravity = 2130903174;

    public static final int buttonIconDimen = 2130903175;

    public static final int buttonPanelSideLayout = 2130903176;

    public static final int buttonStyleSmall = 2130903179;

    public static final int buttonTint = 2130903180;

    public static final int buttonTintMode = 2130903181;

    public static final int checkMarkCompat = 2130903213;

    public static final int checkMarkTint = 2130903214;

    public static final int checkMarkTintMode = 2130903215;

    public static final int closeIcon = 2130903262;

    public static final int closeItemLayout = 2130903269;

    public static final int collapseContentDescription = 2130903270;

    public static final int collapseIcon = 2130903271;

    /**
     * From color (2130903281) to colorError (2130903289), the second run's colorAccent,
     * colorButtonNormal and three colorControl fields fill every gap except 2130903285.
     */
    public static final int color = 2130903281;

    public static final int colorBackgroundFloating = 2130903283;

    public static final int colorError = 2130903289;

    /**
     * This is two above colorPrimary's 2130903306, and the value between them, 2130903307, belongs
     * to no field.
     */
    public static final int colorPrimaryDark = 2130903308;

    public static final int commitIcon = 2130903322;

    /**
     * contentDescription is followed by six contentInset fields, so 2130903331 to 2130903337 form
     * one unbroken block.
     */
    public static final int contentDescription = 2130903331;

    public static final int contentInsetEnd = 2130903332;

    public static final int contentInsetEndWithActions = 2130903333;

    public static final int contentInsetLeft = 2130903334;

    public static final int contentInsetRight = 2130903335;

    public static final int contentInsetStart = 2130903336;

    public static final int contentInsetStartWithNavigation = 2130903337;

    public static final int controlBackground = 2130903347;

    public static final int customNavigationLayout = 2130903375;

    public static final int defaultQueryHint = 2130903388;

    public static final int dialogCornerRadius = 2130903394;

    /**
     * dialogTheme's 2130903396 sits between this field and displayOptions, so the values run from
     * 2130903394 to 2130903398 without a gap.
     */
    public static final int dialogPreferredPadding = 2130903395;

    public static final int displayOptions = 2130903397;

    public static final int divider = 2130903398;

    public static final int dividerHorizontal = 2130903400;

    public static final int dividerPadding = 2130903403;

    public static final int dividerVertical = 2130903405;

    /**
     * The fields from drawableBottomCompat to drawerArrowStyle take ten consecutive values,
     * 2130903410 to 2130903419.
     */
    public static final int drawableBottomCompat = 2130903410;

    public static final int drawableEndCompat = 2130903411;

    public static final int drawableLeftCompat = 2130903412;

    public static final int drawableRightCompat = 2130903413;

    public static final int drawableSize = 2130903414;

    public static final int drawableStartCompat = 2130903415;

    public static final int drawableTint = 2130903416;

    public static final int drawableTintMode = 2130903417;

    public static final int drawableTopCompat = 2130903418;

    public static final int drawerArrowStyle = 2130903419;

    public static final int dropdownListPreferredItemHeight = 2130903423;

    /**
     * editTextStyle, at 2130903428, lies between editTextColor and elevation, so the values run
     * from 2130903426 to 2130903429 with no gap.
     */
    public static final int editTextBackground = 2130903426;

    public static final int editTextColor = 2130903427;

    public static final int elevation = 2130903429;

    public static final int emojiCompatEnabled = 2130903433;

    public static final int expandActivityOverflowButtonDrawable = 2130903454;

    public static final int firstBaselineToTopHeight = 2130903486;

    public static final int fontFamily = 2130903517;

    public static final int fontVariationSettings = 2130903526;

    public static final int gapBetweenBars = 2130903533;

    public static final int goIcon = 2130903535;

    public static final int height = 2130903541;

    public static final int hideOnContentScroll = 2130903548;

    public static final int homeAsUpIndicator = 2130903554;

    public static final int homeLayout = 2130903555;

    public static final int icon = 2130903559;

    public static final int iconTint = 2130903565;

    public static final int iconTintMode = 2130903566;

    public static final int iconifiedByDefault = 2130903567;

    public static final int indeterminateProgressStyle = 2130903578;

    public static final int initialActivityCount = 2130903584;

    public static final int isLightTheme = 2130903586;

    public static final int itemPadding = 2130903599;

    public static final int lastBaselineToBottomHeight = 2130903625;

    public static final int layout = 2130903632;

    public static final int lineHeight = 2130903708;

    /**
     * From here to listPreferredItemPaddingStart the values run from 2130903711 to 2130903725
     * without a break. This holds once listMenuViewStyle and listPopupWindowStyle, at 2130903717
     * and 2130903718, are included.
     */
    public static final int listChoiceBackgroundIndicator = 2130903711;

    public static final int listChoiceIndicatorMultipleAnimated = 2130903712;

    public static final int listChoiceIndicatorSingleAnimated = 2130903713;

    public static final int listDividerAlertDialog = 2130903714;

    public static final int listItemLayout = 2130903715;

    public static final int listLayout = 2130903716;

    public static final int listPreferredItemHeight = 2130903719;

    public static final int listPreferredItemHeightLarge = 2130903720;

    public static final int listPreferredItemHeightSmall = 2130903721;

    public static final int listPreferredItemPaddingEnd = 2130903722;

    public static final int listPreferredItemPaddingLeft = 2130903723;

    public static final int listPreferredItemPaddingRight = 2130903724;

    public static final int listPreferredItemPaddingStart = 2130903725;

    public static final int logo = 2130903727;

    public static final int logoDescription = 2130903729;

    public static final int maxButtonHeight = 2130903782;

    public static final int measureWithLargestChild = 2130903789;

    public static final int menu = 2130903790;

    public static final int multiChoiceItemLayout = 2130903834;

    public static final int navigationContentDescription = 2130903836;

    public static final int navigationIcon = 2130903837;

    public static final int navigationMode = 2130903839;

    public static final int numericModifiers = 2130903847;

    public static final int overlapAnchor = 2130903855;

    public static final int paddingBottomNoButtons = 2130903857;

    public static final int paddingEnd = 2130903859;

    public static final int paddingStart = 2130903862;

    public static final int paddingTopNoTitle = 2130903863;

    /**
     * panelMenuListTheme takes 2130903866, the value between this field and panelMenuListWidth.
     */
    public static final int panelBackground = 2130903865;

    public static final int panelMenuListWidth = 2130903867;

    /**
     * popupMenuStyle sits just before, at 2130903893, so popupMenuStyle, popupTheme and
     * popupWindowStyle hold three consecutive values.
     */
    public static final int popupTheme = 2130903894;

    public static final int popupWindowStyle = 2130903895;

    public static final int preserveIconSpacing = 2130903899;

    public static final int progressBarPadding = 2130903902;

    public static final int progressBarStyle = 2130903903;

    public static final int queryBackground = 2130903907;

    public static final int queryHint = 2130903908;

    public static final int ratingBarStyleIndicator = 2130903913;

    public static final int ratingBarStyleSmall = 2130903914;

    /**
     * searchViewStyle, at 2130903939, makes this a run of three. seekBarStyle, at 2130903942,
     * comes just before the two selectableItemBackground fields.
     */
    public static final int searchHintIcon = 2130903937;

    public static final int searchIcon = 2130903938;

    public static final int selectableItemBackground = 2130903943;

    public static final int selectableItemBackgroundBorderless = 2130903944;

    public static final int showAsAction = 2130903955;

    public static final int showDividers = 2130903957;

    public static final int showText = 2130903960;

    public static final int showTitle = 2130903961;

    public static final int singleChoiceItemLayout = 2130903965;

    public static final int spinBars = 2130903974;

    public static final int spinnerDropDownItemStyle = 2130903975;

    public static final int splitTrack = 2130903981;

    public static final int srcCompat = 2130903987;

    public static final int state_above_anchor = 2130903996;

    public static final int subMenuArrow = 2130904007;

    public static final int submitBackground = 2130904012;

    public static final int subtitle = 2130904013;

    public static final int subtitleTextAppearance = 2130904015;

    public static final int subtitleTextColor = 2130904016;

    public static final int subtitleTextStyle = 2130904017;

    /**
     * switchStyle, at 2130904024, completes five consecutive values from 2130904021 to 2130904025.
     */
    public static final int suggestionRowLayout = 2130904021;

    public static final int switchMinWidth = 2130904022;

    public static final int switchPadding = 2130904023;

    public static final int switchTextAppearance = 2130904025;

    public static final int textAllCaps = 2130904059;

    /**
     * The textAppearance fields leave 2130904083 and 2130904087 unused. They fill 2130904084 to
     * 2130904086 and 2130904088 to 2130904091.
     */
    public static final int textAppearanceLargePopupMenu = 2130904082;

    public static final int textAppearanceListItem = 2130904084;

    public static final int textAppearanceListItemSecondary = 2130904085;

    public static final int textAppearanceListItemSmall = 2130904086;

    public static final int textAppearancePopupMenuHeader = 2130904088;

    public static final int textAppearanceSearchResultSubtitle = 2130904089;

    public static final int textAppearanceSearchResultTitle = 2130904090;

    public static final int textAppearanceSmallPopupMenu = 2130904091;

    /**
     * The next value up, 2130904103, belongs to textColorSearchUrl, which is declared out of order
     * after windowNoTitle.
     */
    public static final int textColorAlertDialogListItem = 2130904102;

    public static final int textLocale = 2130904114;

    public static final int theme = 2130904124;

    public static final int thickness = 2130904126;

    public static final int thumbTextPadding = 2130904132;

    public static final int thumbTint = 2130904133;

    public static final int thumbTintMode = 2130904134;

    public static final int tickMark = 2130904138;

    public static final int tickMarkTint = 2130904139;

    public static final int tickMarkTintMode = 2130904140;

    public static final int tint = 2130904142;

    public static final int tintMode = 2130904143;

    public static final int title = 2130904144;

    /**
     * The six titleMargin fields fill 2130904148 to 2130904153. 2130904154 is unused, and the
     * three titleText fields resume at 2130904155.
     */
    public static final int titleMargin = 2130904148;

    public static final int titleMarginBottom = 2130904149;

    public static final int titleMarginEnd = 2130904150;

    public static final int titleMarginStart = 2130904151;

    public static final int titleMarginTop = 2130904152;

    public static final int titleMargins = 2130904153;

    public static final int titleTextAppearance = 2130904155;

    public static final int titleTextColor = 2130904156;

    public static final int titleTextStyle = 2130904157;

    /**
     * toolbarNavigationButtonStyle and toolbarStyle take 2130904159 and 2130904160. Around the
     * tooltip fields, 2130904161, 2130904162 and 2130904165 belong to no field.
     */
    public static final int tooltipForegroundColor = 2130904163;

    public static final int tooltipFrameBackground = 2130904164;

    public static final int tooltipText = 2130904166;

    public static final int track = 2130904171;

    public static final int trackTint = 2130904178;

    public static final int trackTintMode = 2130904179;

    public static final int viewInflaterClass = 2130904206;

    public static final int voiceIcon = 2130904212;

    /**
     * The ten window fields from here to windowNoTitle take the consecutive values 2130904220 to
     * 2130904229.
     */
    public static final int windowActionBar = 2130904220;

    public static final int windowActionBarOverlay = 2130904221;

    public static final int windowActionModeOverlay = 2130904222;

    public static final int windowFixedHeightMajor = 2130904223;

    public static final int windowFixedHeightMinor = 2130904224;

    public static final int windowFixedWidthMajor = 2130904225;

    public static final int windowFixedWidthMinor = 2130904226;

    public static final int windowMinWidthMajor = 2130904227;

    public static final int windowMinWidthMinor = 2130904228;

    /**
     * This is the largest value in the class; every field declared after it is smaller.
     */
    public static final int windowNoTitle = 2130904229;

    /**
     * This breaks the rising order. 2130904103 is far below windowNoTitle's 2130904229 just above,
     * and it comes straight after textColorAlertDialogListItem's 2130904102. Code that walks the
     * fields in declaration order and expects rising values meets a drop here.
     */
    public static final int textColorSearchUrl = 2130904103;

    /**
     * This starts the second rising run, whose values all fill gaps left by the first run. Here,
     * 2130903045 falls between actionBarItemBackground (2130903044) and actionBarSplitStyle
     * (2130903047).
     */
    public static final int actionBarPopupTheme = 2130903045;

    public static final int actionBarSize = 2130903046;

    public static final int actionBarStyle = 2130903048;

    public static final int actionBarTabBarStyle = 2130903049;

    public static final int actionBarTabStyle = 2130903050;

    public static final int actionBarTabTextStyle = 2130903051;

    public static final int actionBarTheme = 2130903052;

    public static final int actionBarWidgetTheme = 2130903053;

    public static final int actionDropDownStyle = 2130903055;

    public static final int actionModePopupWindowStyle = 2130903067;

    public static final int actionModeShareDrawable = 2130903069;

    public static final int actionModeStyle = 2130903071;

    public static final int actionOverflowButtonStyle = 2130903074;

    public static final int actionOverflowMenuStyle = 2130903075;

    public static final int alertDialogCenterButtons = 2130903086;

    public static final int alertDialogStyle = 2130903087;

    public static final int alertDialogTheme = 2130903088;

    public static final int autoCompleteTextViewStyle = 2130903107;

    public static final int buttonStyle = 2130903178;

    public static final int checkboxStyle = 2130903216;

    public static final int checkedTextViewStyle = 2130903226;

    public static final int colorAccent = 2130903282;

    public static final int colorButtonNormal = 2130903284;

    public static final int colorControlActivated = 2130903286;

    public static final int colorControlHighlight = 2130903287;

    public static final int colorControlNormal = 2130903288;

    /**
     * colorPrimary (2130903306) and colorPrimaryDark (2130903308) differ by two, so their values
     * are not adjacent even though their names pair up.
     */
    public static final int colorPrimary = 2130903306;

    public static final int colorSwitchThumbNormal = 2130903319;

    public static final int dialogTheme = 2130903396;

    public static final int dropDownListViewStyle = 2130903422;

    public static final int editTextStyle = 2130903428;

    public static final int imageButtonStyle = 2130903572;

    public static final int listMenuViewStyle = 2130903717;

    public static final int listPopupWindowStyle = 2130903718;

    public static final int panelMenuListTheme = 2130903866;

    public static final int popupMenuStyle = 2130903893;

    public static final int radioButtonStyle = 2130903910;

    public static final int ratingBarStyle = 2130903912;

    public static final int searchViewStyle = 2130903939;

    public static final int seekBarStyle = 2130903942;

    public static final int spinnerStyle = 2130903976;

    public static final int switchStyle = 2130904024;

    public static final int toolbarNavigationButtonStyle = 2130904159;

    /**
     * This is the last field and the largest in the second run. At 2130904160 it is still below
     * windowNoTitle, so a new field added after it keeps this run rising only if its value is
     * above 2130904160.
     */
    public static final int toolbarStyle = 2130904160;
}
