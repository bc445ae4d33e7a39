package app.listener;

// 채널 변경 이벤트를 처리하기 위한 콜백 인터페이스
public interface ChannelListener {
    // 채널 업데이트 시 호출되는 메소드
    public void onChannelUpdated(int progress, int value);
    // 채널 변경 시 호출되는 메소드
    public void onChannelSelected(int progress, int addr);
    // 채널 상세 정보 업데이트 시 호출되는 메소드
    public void onChannelDetail(int progress, int id, int value, int enable, int mode, int lower, int upper, boolean fromUser);
}
