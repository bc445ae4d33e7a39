package app.listener;

// 상태 토글 이벤트를 처리하기 위한 콜백 인터페이스
public interface StateToggleListener {
    // 상태가 토글될 때 호출되는 메소드
    public void onToggle(boolean isActive);
}
