package app.listener;

// 이름 선택 이벤트를 처리하기 위한 콜백 인터페이스
public interface NameListener {
    // 이름 선택 시 호출되는 메소드
    public void onNameSelected(String name);
}
