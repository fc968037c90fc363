/*
 * Tests a video's details screen. The author's name, the content and the comment count come with
 * the video. The about-me, the fans count and the likes are filled from the server, and each
 * opening sends one like. setDoctorsAboutMe writes the author's about-me through the API before
 * the details open, which shows that a long text is cut to twelve characters.
 */
package com.ixnenor.video;

import com.ixnenor.R;
import com.ixnenor.Services.RestService;
import com.ixnenor.Services.retrofit.Api;
import com.ixnenor.activity.VideoInfoActivity;
import com.ixnenor.domain.User;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Job 3: a video's details. */
public class VideoInfoTest extends VideoTestBase {

    @Test
    public void detailsShowTheVideoItsAuthorAndTheCountAfterTheLike() throws Exception {
        VideoInfoActivity details = openDetails(0);
        assertEquals("王立新", text(details, R.id.user_name_view));
        assertEquals("病情稳定的先心病孩子大多可以按时接种疫苗。", text(details, R.id.content));
        assertEquals("0", text(details, R.id.comments));
        waitForText(details.findViewById(R.id.user_aboutme), "个性签名：专注儿童先天性心脏病诊治");
        waitForText(details.findViewById(R.id.user_fans), "关注数：1次");
        // the seed's 9 likes and the one sent on opening
        waitForText(details.findViewById(R.id.favoritesNum_tv), "10");
    }

    @Test
    public void eachOpeningLikesOnceAndShowsTheServersCount() throws Exception {
        // The first opening shows 5 and the second shows 6, so the stored count started at 4 and
        // each opening added one like request.
        waitForText(openDetails(1).findViewById(R.id.favoritesNum_tv), "5");
        waitForText(openDetails(1).findViewById(R.id.favoritesNum_tv), "6");
        assertEquals(2, stub.requestCount("/activity_doLike.htm"));
    }

    @Test
    public void anAboutMeLongerThanTwelveCharactersIsCutToTwelve() throws Exception {
        // A twelve-character text is shown whole; adding a thirteenth character still shows only
        // the same twelve.
        setDoctorsAboutMe("一二三四五六七八九十甲乙");
        waitForText(openDetails(0).findViewById(R.id.user_aboutme), "个性签名：一二三四五六七八九十甲乙");
        setDoctorsAboutMe("一二三四五六七八九十甲乙丙");
        waitForText(openDetails(0).findViewById(R.id.user_aboutme), "个性签名：一二三四五六七八九十甲乙");
    }

    private static void setDoctorsAboutMe(String aboutMe) {
        User user = new User();
        user.setUserId(DOCTOR_ID);
        user.setAboutMe(aboutMe);
        Api api = RestService.getRestAdapter(RuntimeEnvironment.getApplication()).create(Api.class);
        // Blocks on the update and requires the reply's message to be success before any details
        // are opened.
        assertEquals("success", api.updateUserInfoRequest(user).toBlocking().single().getMessage());
    }
}
