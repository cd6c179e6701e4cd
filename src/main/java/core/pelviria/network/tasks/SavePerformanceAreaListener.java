package core.pelviria.network.tasks;

public interface SavePerformanceAreaListener {
}
