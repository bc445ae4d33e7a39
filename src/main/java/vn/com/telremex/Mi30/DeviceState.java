package vn.com.telremex.Mi30;

import java.util.ArrayList;
import java.util.List;

import app.device.AudioTables;

/**
 * State of the connected Mi30 device: its filter names and the option lists of its parameter
 * codes, which AudioTables.getOptions hands out.
 */
public class DeviceState {

    /** Filter type names of hall and room models, one per type 0..6 (AudioTables.modeNames plus band pass and notch). */
    public static String[] filterNames = new String[]{"Peak", "LSF", "HPF", "HSF", "LPF", "BPF", "Notch"};

    public static List<AudioTables.Option> controlOptions = new ArrayList<>(), presetOptions = new ArrayList<>(),
            optionsFor25600 = new ArrayList<>(), optionsFor25605 = new ArrayList<>(), optionsFor25606 = new ArrayList<>(),
            optionsFor25607 = new ArrayList<>(), optionsFor25618 = new ArrayList<>(), optionsFor25621 = new ArrayList<>(),
            optionsFor25628 = new ArrayList<>(), optionsFor25630 = new ArrayList<>(), optionsFor25635 = new ArrayList<>(),
            optionsFor25644 = new ArrayList<>(), optionsFor25680 = new ArrayList<>(), optionsFor25683 = new ArrayList<>(),
            defaultOptions = new ArrayList<>();
}
