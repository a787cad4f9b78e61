/*
 * Exposes the article and news topic records to activities as LiveData, taken once from a
 * TopicsRepository when the model is created. Observers get those same instances on every call,
 * and inserts go through the repository, which updates the lists being observed.
 */
package com.norleto.learn.english.integrators.topicsKit;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

public class TopicsViewModel extends AndroidViewModel {

    /**
     * Built from the Application, so it does not hold on to any activity.
     */
    private TopicsRepository mRepository;

    private LiveData<List<ArticleTopic>> mAllArticleTopic;
    private LiveData<List<NewsOfDayTopic>> mAllWordOfDayTopic;

    public TopicsViewModel(Application application) {
        super(application);
        mRepository = new TopicsRepository(application);
        mAllArticleTopic = mRepository.getAllArticleTopic();
        mAllWordOfDayTopic = mRepository.getAllWordOfDayTopic();
    }

    public LiveData<List<ArticleTopic>> getAllArticleTopic() {
        return mAllArticleTopic;
    }


    public LiveData<List<NewsOfDayTopic>> getAllWordOfDayTopic() {
        return mAllWordOfDayTopic;
    }

    public void insert(ArticleTopic topics) {
        mRepository.insert(topics);
    }

    public void insert(NewsOfDayTopic topics) {
        mRepository.insert(topics);
    }


}
