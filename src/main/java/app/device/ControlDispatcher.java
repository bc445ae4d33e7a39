/*
 * Supplies the pages of a view pager and routes parameter values that arrive from elsewhere onto
 * the sliders of those pages. getItem builds one fragment per position and stores it in one of the
 * public strip fields. getCount reports the page count given at construction. onRemoteValue later
 * walks every strip field that is set, finds the slider whose NRPN or mute NRPN matches, and
 * pushes the value into it. The strip fields are the only state shared between page creation and
 * dispatch, so a page receives remote values only after the pager has asked for it. The other
 * SliderListener overrides are empty.
 */
package app.device;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;


import app.listener.SliderListener;

import app.lanraro.MicEqFragment;
import app.lanraro.DelayFragment;
import app.lanraro.ReverbFragment;
import app.lanraro.EqThreeBandFragment;
import app.lanraro.EqThreeBandAltFragment;
import app.lanraro.EqBasicFragment;

/**
 * The Mi30 effect pager's adapter: it makes the effect pages and passes remote parameter changes
 * on to the sliders of the open ones.
 */
public class ControlDispatcher extends FragmentStatePagerAdapter implements SliderListener {

    /**
     * getItem never assigns this field, so onRemoteValue serves it only if other code sets it.
     * Unlike the other strips, its sliders list is read through the instance rather than the
     * fragment class.
     */
    public EqBasicFragment stripOne;
    /**
     * Each strip field holds the fragment most recently made for its position and stays null until
     * then. This class does not clear it when the pager drops the page. onRemoteValue treats
     * non-null as the sign that the page exists.
     */
    public MicEqFragment stripTwo;
    public DelayFragment stripThree;
    public ReverbFragment stripFour;
    public EqThreeBandFragment stripFive;
    public EqThreeBandAltFragment stripSix;


    /**
     * The FragmentManager goes to the state adapter, which adds, removes and restores the pages;
     * channel becomes the page count.
     */
    public ControlDispatcher(FragmentManager mi30, int channel) {
        super(mi30);
        this.channel = channel;
    }

    /**
     * Pages in tab order: mic EQ, echo, reverb (the music page of a 2977 model), music EQ and,
     * for preset models, output EQ. Making a page switches its strip on.
     */
    @Override
    public Fragment getItem(int position) {
        // Every position past 3 falls to the default. With channel 5, position 4 gives the
        // alternate three-band EQ; with channel 6, positions 4 and 5 each make one and stripSix
        // keeps only the later. The assignment inside each return is what lets onRemoteValue reach
        // the page. If the adapter calls getItem again after destroying a page, the field moves to
        // the new instance.
        switch (position) {
            case 0:
                return stripTwo = new MicEqFragment();
            case 1:
                return stripThree = new DelayFragment();
            case 2:
                return stripFour = new ReverbFragment();
            case 3:
                return stripFive = new EqThreeBandFragment();
            default:
                return stripSix = new EqThreeBandAltFragment();
        }
    }

    /** One page per tab. */
    @Override
    public int getCount() {
        // Not checked against the five cases in getItem: 4 leaves out the alternate EQ page, and 0
        // makes no pages at all.
        return channel;
    }

    /**
     * Does nothing; in this class values travel only from remote input to the sliders, never from
     * slider events outward.
     */
    @Override
    public void onSliderValue(int i, int i1, int i2) {

    }

    @Override
    public void onModeChanged(int i) {

    }

    @Override
    public void onSliderSelected(int i, int i1, boolean b) {

    }

    @Override
    public void onSliderReset() {

    }

    @Override
    public void onSliderStep(int i, int i1, int i2) {

    }

    /**
     * Sets the slider whose NRPN (or mute NRPN) is {@code a} to the value {@code b}.
     * The NRPN 0x6246 redraws every slider instead.
     */
    @Override
    public void onRemoteValue(int devIdx, int part, int ctgIdx, int a, int b) {
        String dspctlfilename = "";
        dspctlfilename = AudioTables.deviceInfo.modelId + "";
        // Each strip is handled the same way in turn, so a value whose NRPN occurs on several
        // strips reaches the first matching slider on each of them.
        if (stripOne != null) {
            try {
                // Calling size() first makes a null list throw here, where the outer catch logs it
                // and skips only this strip.
                stripOne.sliders.size();
                // This NRPN is a redraw request: every slider on the strip is invalidated and b is
                // not applied.
                if (a == 0x6246) {
                    for (int i = 0; i < stripOne.sliders.size(); i++) {
                        try {
                            stripOne.sliders.get(i).invalidate();
                        } catch (Exception e) {
                            // a failing slider does not stop the others
                        }
                    }
                } else {
                    for (int i = 0; i < stripOne.sliders.size(); i++) {

                        try {
                            // currentSlider is overwritten as the search goes, so afterwards it
                            // holds the match or, with no match, the last slider tried.
                            stripOne.currentSlider = stripOne.sliders.get(i);
                            // The plain NRPN is tested before the mute NRPN, so a slider with both
                            // equal to a gets a scroll change. The break means only the first
                            // match on this strip changes. Example: a slider with NRPN 7 and mute
                            // NRPN 8 takes b as a scroll value when a is 7 and as a mute value
                            // when a is 8.
                            if (stripOne.currentSlider.getnrpn() == a) {
                                stripOne.currentSlider.setChangeValueScroll(b);
                                break;
                            } else if (stripOne.currentSlider.getnrpn_mute() == a) {
                                stripOne.currentSlider.setChangeValueMute(b);
                                break;
                            }


                        } catch (Exception e) {
                            // a failing slider does not stop the others
                        }

                    }
                }

            } catch (Exception e) {
                // The error is printed and dropped, so a broken strip never stops the later strips
                // from being updated.
                e.printStackTrace();
            }

        }
        if (stripTwo != null) {

            try {
                // From here on, the sliders list is read from the fragment class, not the stored
                // instance; the null check on the field only decides whether that list is
                // consulted at all.
                MicEqFragment.sliders.size();

                if (a == 0x6246) {
                    for (int i = 0; i < MicEqFragment.sliders.size(); i++) {
                        try {
                            MicEqFragment.sliders.get(i).invalidate();
                        } catch (Exception e) {
                            // a failing slider does not stop the others
                        }
                    }
                } else {
                    for (int i = 0; i < MicEqFragment.sliders.size(); i++) {
                        try {
                            // Same search as for stripOne, over the class-level list, with the
                            // result left in this strip's currentSlider.
                            stripTwo.currentSlider = MicEqFragment.sliders.get(i);
                            stripTwo.currentSlider.getnrpn();
                            if (stripTwo.currentSlider.getnrpn() == a) {
                                stripTwo.currentSlider.setChangeValueScroll(b);
                                break;
                            } else if (stripTwo.currentSlider.getnrpn_mute() == a) {
                                stripTwo.currentSlider.setChangeValueMute(b);
                                break;
                            }


                        } catch (Exception e) {
                            // a failing slider does not stop the others
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The delay strip follows the same probe, redraw and search steps.
        if (stripThree != null) {
            try {
                DelayFragment.sliders.size();
                if (a == 0x6246) {
                    for (int i = 0; i < DelayFragment.sliders.size(); i++) {
                        try {
                            DelayFragment.sliders.get(i).invalidate();
                        } catch (Exception e) {
                            // a failing slider does not stop the others
                        }
                    }
                } else {
                    for (int i = 0; i < DelayFragment.sliders.size(); i++) {
                        try {
                            stripThree.currentSlider = DelayFragment.sliders.get(i);
                            stripThree.currentSlider.getnrpn();
                            if (stripThree.currentSlider.getnrpn() == a) {
                                stripThree.currentSlider.setChangeValueScroll(b);
                                break;
                            } else if (stripThree.currentSlider.getnrpn_mute() == a) {
                                stripThree.currentSlider.setChangeValueMute(b);
                                break;
                            }


                        } catch (Exception e) {
                            // a failing slider does not stop the others
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The reverb strip follows the same probe, redraw and search steps.
        if (stripFour != null) {
            try {
                ReverbFragment.sliders.size();
                if (a == 0x6246) {
                    for (int i = 0; i < ReverbFragment.sliders.size(); i++) {
                        try {
                            ReverbFragment.sliders.get(i).invalidate();
                        } catch (Exception e) {
                            // a failing slider does not stop the others
                        }
                    }
                } else {
                    for (int i = 0; i < ReverbFragment.sliders.size(); i++) {
                        try {
                            stripFour.currentSlider = ReverbFragment.sliders.get(i);
                            stripFour.currentSlider.getnrpn();
                            if (stripFour.currentSlider.getnrpn() == a) {
                                stripFour.currentSlider.setChangeValueScroll(b);
                                break;
                            } else if (stripFour.currentSlider.getnrpn_mute() == a) {
                                stripFour.currentSlider.setChangeValueMute(b);
                                break;
                            }


                        } catch (Exception e) {
                            // a failing slider does not stop the others
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The three-band EQ strip follows the same probe, redraw and search steps.
        if (stripFive != null) {
            try {
                EqThreeBandFragment.sliders.size();
                if (a == 0x6246) {
                    for (int i = 0; i < EqThreeBandFragment.sliders.size(); i++) {
                        try {
                            EqThreeBandFragment.sliders.get(i).invalidate();
                        } catch (Exception e) {
                            // a failing slider does not stop the others
                        }
                    }
                } else {
                    for (int i = 0; i < EqThreeBandFragment.sliders.size(); i++) {
                        try {
                            stripFive.currentSlider = EqThreeBandFragment.sliders.get(i);
                            stripFive.currentSlider.getnrpn();
                            if (stripFive.currentSlider.getnrpn() == a) {
                                stripFive.currentSlider.setChangeValueScroll(b);
                                break;
                            } else if (stripFive.currentSlider.getnrpn_mute() == a) {
                                stripFive.currentSlider.setChangeValueMute(b);
                                break;
                            }


                        } catch (Exception e) {
                            // a failing slider does not stop the others
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When several alternate EQ pages were made, the class-level list is shared by them, but
        // only the newest instance held in stripSix has its currentSlider updated.
        if (stripSix != null) {
            try {
                EqThreeBandAltFragment.sliders.size();
                if (a == 0x6246) {
                    for (int i = 0; i < EqThreeBandAltFragment.sliders.size(); i++) {
                        try {
                            EqThreeBandAltFragment.sliders.get(i).invalidate();
                        } catch (Exception e) {
                            // a failing slider does not stop the others
                        }
                    }
                } else {
                    for (int i = 0; i < EqThreeBandAltFragment.sliders.size(); i++) {
                        try {
                            stripSix.currentSlider = EqThreeBandAltFragment.sliders.get(i);
                            stripSix.currentSlider.getnrpn();
                            if (stripSix.currentSlider.getnrpn() == a) {
                                stripSix.currentSlider.setChangeValueScroll(b);
                                break;
                            } else if (stripSix.currentSlider.getnrpn_mute() == a) {
                                stripSix.currentSlider.setChangeValueMute(b);
                                break;
                            }


                        } catch (Exception e) {
                            // a failing slider does not stop the others
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * The number of pages: the tab count it was made with.
     */
    public int channel;

    /**
     * Does nothing; lock changes are not forwarded to any strip.
     */
    @Override
    public void onLockChanged(boolean b, boolean b1, boolean b2) {

    }

    /**
     * Does nothing on release; touch events reach no strip through this adapter.
     */
    @Override
    public void onSliderReleased(int numberOfMinutes, int interval) {

    }

    @Override
    public void onSliderTouched(int numberOfMinutes, int interval) {

    }

}
