package app.listener;

// 상태 변경 이벤트를 처리하기 위한 콜백 인터페이스
public interface StateListener {
    // 활성화 상태로 변경될 때 호출되는 메소드
    public void onEnabled();
    // 비활성화 상태로 변경될 때 호출되는 메소드
    public void onDisabled();
}
