package core.pelviria.network.tasks;

public class SaveResponse  {
}
