/*
 * Maps a JobRequest to a list of tag strings.
 */
package app.job;

import java.util.List;

public interface JobTagSelector {
  public List<String> selectTags(JobRequest job);
}
