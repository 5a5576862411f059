package cyvovo;

public interface WritingCompleted {
	
	void writingDone();
	
} // end interface WritingCompleted
