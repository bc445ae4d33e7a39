package app.listener;

// 설정 변경 이벤트를 처리하기 위한 콜백 인터페이스
public interface SettingsListener {
    // 설정 변경 시 호출되는 메소드
    public void onSettingChanged(int nrpn, int value);
    // 설정 업데이트 시 호출되는 메소드
    public void onSettingUpdated(int nrpn, int value1);
    // 한 번에 여러 설정을 업데이트할 때 호출되는 메소드
    public void onSettingsBatch(int nrpn, int param2, int param3, int param4, int param5, int param6, int param7, int param8, boolean isEnabled);
    // 설정을 토글할 때 호출되는 메소드
    public void onSettingToggled(int nrpn);
    // 설정 범위를 변경할 때 호출되는 메소드
    public void onSettingRange(int nrpn, int param2, int param3, int param4, int param5);
    // 설정값을 설정할 때 호출되는 메소드
    public void onSettingSet(int nrpn, int value);
}
