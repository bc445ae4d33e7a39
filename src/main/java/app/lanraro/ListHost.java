package app.lanraro;

/**
 * The activity behind the Mi30 list pages: a value to send, a control change, a notice, and a
 * tap on a slider's menu (the page of that control).
 */
public interface ListHost {
    public void valueChanged(int nrpn, int value);

    public void controlChanged(int index, String name, int nrpn, int id, int id2, int channels);

    public void nameChanged(String name);

    public void modeChanged(int nrpn);
}
