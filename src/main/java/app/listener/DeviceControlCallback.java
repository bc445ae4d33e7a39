package app.listener;

// 장치 제어를 위한 콜백 인터페이스
public interface DeviceControlCallback {
    // 볼륨 변경 시 호출됨
    public void onVolumeChanged(int deviceIndex, int volume);
    // 채널 변경 시 호출됨
    public void onChannelChanged(int deviceIndex, int channel);
    // 모드 선택 시 호출됨
    public void onModeSelected(int mode);
    // 값 설정 시 호출됨
    public void onLevelSet(int deviceIndex, int channelIdx, int value, int paramType, int valueType, int direction);
    // 토글 설정 시 호출됨
    public void onToggleSet(int deviceIndex, int channelIdx, int value, int paramType, int valueType, boolean isOn);
    // 프리셋 변경 시 호출됨
    public void onPresetChanged(int deviceIndex, int presetGroup, int presetId, int channelIdx);
}
