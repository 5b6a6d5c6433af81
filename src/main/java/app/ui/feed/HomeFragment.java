/*
 * Hosts the home screen: a search bar, an optional voice-search button and a three-tab pager
 * holding ForYouFragment, VideoListFragment and UserListFragment. Swipes update the tab strip
 * through TabLayoutOnPageChangeListener, and tab taps move the pager through TabPageSyncListener,
 * which reads the static pagerAdapter. SearchOpenClickListener opens search from the bar, and the
 * voice button launches the platform speech recognizer, whose result goes to the host activity.
 */
package app.ui.feed;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.ui.fragment.BaseFragment;
import app.home.adapter.TabPagerAdapter;
import com.media.app.ui.home.feed.voice.SpeechPreferences;
import com.media.app.ui.home.feed.voice.VoiceSearchSupport;
import app.media.util.TabLayoutUtils;
import app.media.util.ToastUtils;

import com.lorrenix.app.R;

public class HomeFragment extends BaseFragment implements View.OnClickListener {
  /**
   * Static, so all instances share the tabs and adapter from the most recent onCreateView;
   * TabPageSyncListener reads pagerAdapter directly.
   */
  public static TabLayout tabLayout;
  public static TabPagerAdapter pagerAdapter;
  public ImageView voiceButton;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // The instance is retained across configuration changes, but onCreateView still rebuilds the
    // pager and its adapter on each call.
    setRetainInstance(true);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    inflateView(inflater, container, R.layout.fragment_home);
    tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);
    voiceButton = (ImageView) rootView.findViewById(R.id.buttonVoiceSearch);

    // Hidden at once when speech recognition is unavailable; onClick checks again before
    // launching.
    if (!VoiceSearchSupport.isAvailable(context)) {
      voiceButton.setVisibility(View.GONE);
    }

    ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
    viewPager.setOffscreenPageLimit(1);
    pagerAdapter = new TabPagerAdapter(context, getChildFragmentManager());

    // Pages and titles go into parallel lists in the same order: index 0 is For You, 1 is Trending
    // and 2 is Channels. TabPageSyncListener relies on these indices matching the tabs.
    ForYouFragment forYou = new ForYouFragment();
    pagerAdapter.fragments.add(forYou);
    pagerAdapter.titles.add("For You");

    VideoListFragment trending = VideoListFragment.newInstance();
    pagerAdapter.fragments.add(trending);
    pagerAdapter.titles.add("Trending");

    UserListFragment feed = UserListFragment.newInstance();
    pagerAdapter.fragments.add(feed);
    pagerAdapter.titles.add("Channels");

    viewPager.setAdapter(pagerAdapter);
    // Overrides the earlier limit of 1: three pages give a limit of 2, so every page stays
    // attached while tabs change.
    viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
    tabLayout.setupWithViewPager(viewPager);

    viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
    tabLayout.addOnTabSelectedListener(new TabPageSyncListener(this, viewPager));
    TabLayoutUtils.setTabSpacing(tabLayout, 20);

    rootView.findViewById(R.id.mainSearchView).setOnClickListener(new SearchOpenClickListener(this));
    voiceButton.setOnClickListener(this);
    return rootView;
  }

  @Override
  public void onClick(View view) {
    if (view.getId() == R.id.buttonVoiceSearch) {
      if (!VoiceSearchSupport.isAvailable(context)) {
        ToastUtils.showToast(context, "Sorry, voice recognition is not available.", true);
        return;
      }

      Context context = this.context;
      SearchManager searchManager = (SearchManager) context.getSystemService(Context.SEARCH_SERVICE);
      // The context must be an Activity; a null searchable leaves the defaults below in place.
      SearchableInfo searchable = searchManager.getSearchableInfo(((Activity) context).getComponentName());

      String voiceSearchLanguageModel = null;
      String voiceSearchLanguage;
      String voiceSearchPromptText;
      int voiceSearchMaxResults = 0;
      ComponentName webSearchActivity = null;

      // Defaults for the voice search parameters; the searchable's own voice settings replace them below.
      voiceSearchLanguageModel = "free_form";
      voiceSearchPromptText = "Speak Now";

      // SpeechPreferences is created on first use, and its language becomes the default
      // recognition language.
      if (SpeechPreferences.instance == null) {
        SpeechPreferences.instance = new SpeechPreferences(context);
      }
      voiceSearchLanguage = SpeechPreferences.instance.language;

      Resources resources = context.getResources();
      // A resource id of 0 means the searchable does not set that value, so the default stays.
      if (searchable != null) {
        webSearchActivity = searchable.getSearchActivity();
        if (searchable.getVoiceLanguageModeId() != 0) {
          voiceSearchLanguageModel = resources.getString(searchable.getVoiceLanguageModeId());
        }
        if (searchable.getVoicePromptTextId() != 0) {
          voiceSearchPromptText = resources.getString(searchable.getVoicePromptTextId());
        }
        if (searchable.getVoiceLanguageId() != 0) {
          voiceSearchLanguage = resources.getString(searchable.getVoiceLanguageId());
        }
        if (searchable.getVoiceMaxResults() != 0) {
          voiceSearchMaxResults = searchable.getVoiceMaxResults();
        }
      }

      Intent recognizeIntent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
      recognizeIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, voiceSearchLanguageModel);
      recognizeIntent.putExtra(RecognizerIntent.EXTRA_PROMPT, voiceSearchPromptText);
      recognizeIntent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, voiceSearchLanguage);
      // A max-results of 0, the default or an unset value, is sent as 1.
      recognizeIntent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, voiceSearchMaxResults > 0 ? voiceSearchMaxResults : 1);
      String setting = RecognizerIntent.EXTRA_CALLING_PACKAGE;
      // Names the searchable's search activity in short form when one exists; otherwise the extra
      // is null.
      String value = webSearchActivity != null ? webSearchActivity.flattenToShortString() : null;
      recognizeIntent.putExtra(setting, value);

      Activity activity = (Activity) context;
      // The recognizer result returns to the host activity's onActivityResult with request code
      // 18, not to this fragment.
      activity.startActivityForResult(recognizeIntent, 18);
    }
  }
}
